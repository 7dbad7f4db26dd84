/*
 * Stand-in for the maker's com.tibco.xml.datamodel.helpers.XmlCursor4XiNode, which can't be had.
 */
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.schema.SmType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A cursor over an XiNode tree, starting on the given node. Besides the tree axis it has an
 * attribute axis and a namespace axis (the element's own namespace nodes: the name's local part
 * is the prefix, the value the URI). getNodeType() gives DOM node-type numbers: 1 element,
 * 2 attribute, 3 text, 9 document, 13 namespace. Changes through the cursor change the tree.
 */
public class XmlCursor4XiNode implements XmlCursor {

	private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";

	/** The tree node; the owning element while on the attribute or namespace axis. */
	private XiNode node;
	/** The attribute or namespace nodes of node while on those axes, else null. */
	private List axisNodes;
	private int axisIndex;
	private boolean onNamespaces;

	public XmlCursor4XiNode(XiNode node) {
		this.node = node;
	}

	/** The node under the cursor: on the attribute or namespace axis, that attribute or namespace. */
	public XiNode getNode() {
		return axisNodes == null ? node : (XiNode) axisNodes.get(axisIndex);
	}

	private static List list(Iterator it) {
		List result = new ArrayList();
		while (it.hasNext()) {
			result.add(it.next());
		}
		return result;
	}

	private boolean isElement() {
		return axisNodes == null && node.getNodeKind() == XmlNodeKind.ELEMENT;
	}

	/** The element that prefix lookups start from. */
	private XiNode scopeElement() {
		XiNode n = node;
		while (n != null && n.getNodeKind() != XmlNodeKind.ELEMENT) {
			n = n.getNodeKind() == XmlNodeKind.DOCUMENT ? firstElement(n) : n.getParentNode();
		}
		return n;
	}

	private static XiNode firstElement(XiNode doc) {
		for (XiNode c = doc.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeKind() == XmlNodeKind.ELEMENT) {
				return c;
			}
		}
		return null;
	}

	private boolean moveToAxis(List nodes, int index, boolean namespaces) {
		if (index < 0 || index >= nodes.size()) {
			return false;
		}
		axisNodes = nodes;
		axisIndex = index;
		onNamespaces = namespaces;
		return true;
	}

	public void createText(String text, Object type) {
		if (isElement()) {
			node.appendText(text);
		}
	}

	public String getAttributeStringValue(ExpandedName name) {
		return isElement() ? node.getAttributeStringValue(name) : null;
	}

	/** One cursor per attribute of the element under the cursor, each on its attribute. */
	public Iterator getAttributes() {
		List result = new ArrayList();
		if (isElement()) {
			List attrs = list(node.getAttributes());
			for (int i = 0; i < attrs.size(); i++) {
				XmlCursor4XiNode c = new XmlCursor4XiNode(node);
				c.moveToAxis(attrs, i, false);
				result.add(c);
			}
		}
		return result.iterator();
	}

	public ExpandedName getName() {
		return getNode().getName();
	}

	/** The URI bound to prefix where the cursor is; null for the empty prefix when no default namespace is bound. */
	public String getNamespaceURIForPrefix(String prefix) throws PrefixToNamespaceResolver.PrefixNotFoundException {
		String p = prefix == null ? "" : prefix;
		if ("xml".equals(p)) {
			return XML_NS;
		}
		XiNode e = scopeElement();
		String uri = null;
		try {
			uri = e == null ? null : e.getNamespaceURIForPrefix(p);
		} catch (PrefixToNamespaceResolver.PrefixNotFoundException ex) {
			if (p.length() > 0) {
				throw ex;
			}
		}
		if (uri == null || uri.length() == 0) {
			if (p.length() == 0) {
				return null;
			}
			throw new PrefixToNamespaceResolver.PrefixNotFoundException(p);
		}
		return uri;
	}

	public XmlNodeKind getNodeKind() {
		return getNode().getNodeKind();
	}

	public int getNodeType() {
		XmlNodeKind kind = getNodeKind();
		if (kind == XmlNodeKind.ELEMENT) {
			return 1;
		} else if (kind == XmlNodeKind.ATTRIBUTE) {
			return 2;
		} else if (kind == XmlNodeKind.TEXT) {
			return 3;
		} else if (kind == XmlNodeKind.DOCUMENT) {
			return 9;
		} else if (kind == XmlNodeKind.NAMESPACE) {
			return 13;
		}
		return 0;
	}

	/** An XPath to the node, such as /Envelope[1]/Body[1]/text()[2] or /a[1]/@b. */
	public String getPosition() {
		StringBuffer sb = new StringBuffer();
		for (XiNode n = node; n != null && n.getNodeKind() != XmlNodeKind.DOCUMENT; n = n.getParentNode()) {
			boolean element = n.getNodeKind() == XmlNodeKind.ELEMENT;
			int index = 1;
			for (XiNode s = n.getPreviousSibling(); s != null; s = s.getPreviousSibling()) {
				if (s.getNodeKind() == n.getNodeKind() && (!element || s.getName().equals(n.getName()))) {
					index++;
				}
			}
			sb.insert(0, "/" + (element ? n.getName().toString() : "text()") + "[" + index + "]");
		}
		if (axisNodes != null) {
			sb.append(onNamespaces ? "/namespace::" : "/@").append(getName());
		}
		return sb.length() == 0 ? "/" : sb.toString();
	}

	/** A prefix bound to namespaceURI where the cursor is, the nearest declaration first. */
	public String getPrefixForNamespaceURI(String namespaceURI) throws NamespaceToPrefixResolver.NamespaceNotFoundException {
		if (XML_NS.equals(namespaceURI)) {
			return "xml";
		}
		XiNode scope = scopeElement();
		if (namespaceURI != null && namespaceURI.length() > 0) {
			for (XiNode e = scope; e != null; e = e.getParentNode()) {
				for (Iterator it = e.getNamespaces(); it.hasNext();) {
					XiNode ns = (XiNode) it.next();
					String prefix = ns.getName().getLocalName();
					if (namespaceURI.equals(ns.getStringValue())) {
						try {
							if (namespaceURI.equals(scope.getNamespaceURIForPrefix(prefix))) {
								return prefix;
							}
						} catch (PrefixToNamespaceResolver.PrefixNotFoundException ex) {
							// not reached: the prefix is declared here
						}
					}
				}
			}
		}
		throw new NamespaceToPrefixResolver.NamespaceNotFoundException(namespaceURI);
	}

	public String getStringValue() {
		return getNode().getStringValue();
	}

	public SmType getType() {
		return getNode().getType();
	}

	public boolean hasAttributes() {
		return isElement() && node.getAttributes().hasNext();
	}

	public boolean moveToAttribute(ExpandedName name) {
		if (!isElement()) {
			return false;
		}
		List attrs = list(node.getAttributes());
		for (int i = 0; i < attrs.size(); i++) {
			if (name.equals(((XiNode) attrs.get(i)).getName())) {
				return moveToAxis(attrs, i, false);
			}
		}
		return false;
	}

	public boolean moveToFirstAttribute() {
		return isElement() && moveToAxis(list(node.getAttributes()), 0, false);
	}

	public boolean moveToFirstChild() {
		if (axisNodes != null || node.getFirstChild() == null) {
			return false;
		}
		node = node.getFirstChild();
		return true;
	}

	public boolean moveToFirstNamespace() {
		return isElement() && moveToAxis(list(node.getNamespaces()), 0, true);
	}

	public boolean moveToFollowingSibling() {
		if (axisNodes != null || node.getNextSibling() == null) {
			return false;
		}
		node = node.getNextSibling();
		return true;
	}

	public boolean moveToNextAttribute() {
		return axisNodes != null && !onNamespaces && moveToAxis(axisNodes, axisIndex + 1, false);
	}

	public boolean moveToNextNamespace() {
		return axisNodes != null && onNamespaces && moveToAxis(axisNodes, axisIndex + 1, true);
	}

	/** From an attribute or namespace, back to its element; from a tree node, to its parent. */
	public void moveToParent() {
		if (axisNodes != null) {
			axisNodes = null;
		} else if (node.getParentNode() != null) {
			node = node.getParentNode();
		}
	}

	public void setAttributeStringValue(ExpandedName name, String value) {
		if (isElement()) {
			node.setAttributeStringValue(name, value);
		}
	}

	/** On an attribute, sets its value; on an element, replaces its content by the text. */
	public void setStringValue(String value) {
		getNode().setStringValue(value);
	}
}
