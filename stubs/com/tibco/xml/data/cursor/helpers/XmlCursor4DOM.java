/*
 * Stand-in for the maker's com.tibco.xml.data.cursor.helpers.XmlCursor4DOM, which can't be had.
 */
package com.tibco.xml.data.cursor.helpers;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.datamodel.helpers.XiBuilder;
import com.tibco.xml.processor.XmlCursor2SAXContent;
import com.tibco.xml.schema.SmType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * A cursor over a namespace-aware DOM tree, starting on the given element. Besides the tree
 * axis it has an attribute axis (the attributes that are not namespace declarations) and a
 * namespace axis (the element's own xmlns declarations: the name's local part is the prefix, ""
 * for the default namespace, and the value is the URI). getNodeType() gives the DOM node type;
 * 2 on the attribute axis and 13 on the namespace axis. Changes through the cursor change the
 * DOM.
 */
public class XmlCursor4DOM implements XmlCursor {

	private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
	private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";
	private static final int TREE = 0;
	private static final int ATTRIBUTE = 1;
	private static final int NAMESPACE = 2;

	/** The tree node; the owning element while on the attribute or namespace axis. */
	private Node node;
	private int axis = TREE;
	private List axisNodes;
	private int axisIndex;

	public XmlCursor4DOM(Element element) {
		this.node = element;
	}

	/** Streams the node under the cursor, with its subtree, into the builder as SAX events. */
	public void serialize(XiBuilder builder) throws org.xml.sax.SAXException {
		XmlCursor2SAXContent.streamDocument(this, builder);
	}

	private Attr current() {
		return (Attr) axisNodes.get(axisIndex);
	}

	/** The element that prefix lookups start from. */
	private Element scopeElement() {
		Node n = node;
		if (n.getNodeType() == Node.DOCUMENT_NODE) {
			return ((org.w3c.dom.Document) n).getDocumentElement();
		}
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
			n = n.getParentNode();
		}
		return (Element) n;
	}

	private static boolean isXmlns(Attr a) {
		return XMLNS_NS.equals(a.getNamespaceURI()) || "xmlns".equals(a.getName()) || a.getName().startsWith("xmlns:");
	}

	private static List attrs(Node n, boolean namespaces) {
		List result = new ArrayList();
		if (n.getNodeType() == Node.ELEMENT_NODE) {
			NamedNodeMap map = n.getAttributes();
			for (int i = 0; i < map.getLength(); i++) {
				Attr a = (Attr) map.item(i);
				if (isXmlns(a) == namespaces) {
					result.add(a);
				}
			}
		}
		return result;
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static ExpandedName nameOf(Node n) {
		String ns = n.getNamespaceURI();
		return ExpandedName.makeName(ns == null || ns.length() == 0 ? null : ns, localName(n));
	}

	private boolean moveToAxis(int which, List nodes, int index) {
		if (index < 0 || index >= nodes.size()) {
			return false;
		}
		axis = which;
		axisNodes = nodes;
		axisIndex = index;
		return true;
	}

	public void createText(String text, Object type) {
		if (axis == TREE && node.getNodeType() == Node.ELEMENT_NODE) {
			node.appendChild(node.getOwnerDocument().createTextNode(text));
		}
	}

	public String getAttributeStringValue(ExpandedName name) {
		if (axis != TREE || node.getNodeType() != Node.ELEMENT_NODE) {
			return null;
		}
		Attr a = ((Element) node).getAttributeNodeNS(name.getNamespaceURI(), name.getLocalName());
		return a == null ? null : a.getValue();
	}

	/** One cursor per attribute of the element under the cursor, each on its attribute. */
	public Iterator getAttributes() {
		List result = new ArrayList();
		if (axis == TREE) {
			List list = attrs(node, false);
			for (int i = 0; i < list.size(); i++) {
				XmlCursor4DOM c = new XmlCursor4DOM((Element) node);
				c.moveToAxis(ATTRIBUTE, list, i);
				result.add(c);
			}
		}
		return result.iterator();
	}

	public ExpandedName getName() {
		if (axis == ATTRIBUTE) {
			return nameOf(current());
		}
		if (axis == NAMESPACE) {
			String qn = current().getName();
			return ExpandedName.makeName(qn.length() > 5 ? qn.substring(6) : "");
		}
		switch (node.getNodeType()) {
		case Node.ELEMENT_NODE:
			return nameOf(node);
		case Node.PROCESSING_INSTRUCTION_NODE:
			return ExpandedName.makeName(((ProcessingInstruction) node).getTarget());
		default:
			return null;
		}
	}

	public String getNamespaceURIForPrefix(String prefix) throws PrefixToNamespaceResolver.PrefixNotFoundException {
		String p = prefix == null || prefix.length() == 0 ? null : prefix;
		if ("xml".equals(p)) {
			return XML_NS;
		}
		Element e = scopeElement();
		String uri = e == null ? null : e.lookupNamespaceURI(p);
		if (uri == null || uri.length() == 0) {
			if (p == null) {
				return null;
			}
			throw new PrefixToNamespaceResolver.PrefixNotFoundException(prefix);
		}
		return uri;
	}

	/** The data-model kind; null for comments, processing instructions and the like, which the model lacks. */
	public XmlNodeKind getNodeKind() {
		switch (getNodeType()) {
		case 1:
			return XmlNodeKind.ELEMENT;
		case 2:
			return XmlNodeKind.ATTRIBUTE;
		case 3:
		case 4:
			return XmlNodeKind.TEXT;
		case 9:
			return XmlNodeKind.DOCUMENT;
		case 13:
			return XmlNodeKind.NAMESPACE;
		default:
			return null;
		}
	}

	public int getNodeType() {
		if (axis == ATTRIBUTE) {
			return 2;
		}
		if (axis == NAMESPACE) {
			return 13;
		}
		return node.getNodeType();
	}

	/** An XPath to the node, such as /Envelope[1]/Body[1]/text()[2] or /a[1]/@b. */
	public String getPosition() {
		StringBuffer sb = new StringBuffer();
		for (Node n = node; n != null && n.getNodeType() != Node.DOCUMENT_NODE; n = n.getParentNode()) {
			int index = 1;
			for (Node s = n.getPreviousSibling(); s != null; s = s.getPreviousSibling()) {
				if (s.getNodeType() == n.getNodeType() && (n.getNodeType() != Node.ELEMENT_NODE || nameOf(s).equals(nameOf(n)))) {
					index++;
				}
			}
			String step = n.getNodeType() == Node.ELEMENT_NODE ? n.getNodeName() : n.getNodeType() == Node.COMMENT_NODE ? "comment()" : n.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE ? "processing-instruction()" : "text()";
			sb.insert(0, "/" + step + "[" + index + "]");
		}
		if (axis == ATTRIBUTE) {
			sb.append("/@").append(current().getName());
		} else if (axis == NAMESPACE) {
			sb.append("/namespace::").append(getName().getLocalName());
		}
		return sb.length() == 0 ? "/" : sb.toString();
	}

	public String getPrefixForNamespaceURI(String namespaceURI) throws NamespaceToPrefixResolver.NamespaceNotFoundException {
		if (XML_NS.equals(namespaceURI)) {
			return "xml";
		}
		Element e = scopeElement();
		if (e != null && namespaceURI != null && namespaceURI.length() > 0) {
			if (e.isDefaultNamespace(namespaceURI)) {
				return "";
			}
			String p = e.lookupPrefix(namespaceURI);
			if (p != null) {
				return p;
			}
		}
		throw new NamespaceToPrefixResolver.NamespaceNotFoundException(namespaceURI);
	}

	public String getStringValue() {
		if (axis != TREE) {
			return current().getValue();
		}
		switch (node.getNodeType()) {
		case Node.ENTITY_REFERENCE_NODE:
			return node.getNodeName();
		case Node.PROCESSING_INSTRUCTION_NODE:
			return ((ProcessingInstruction) node).getData();
		default:
			return node.getTextContent();
		}
	}

	/** A DOM tree carries no schema types. */
	public SmType getType() {
		return null;
	}

	public boolean hasAttributes() {
		return axis == TREE && !attrs(node, false).isEmpty();
	}

	public boolean moveToAttribute(ExpandedName name) {
		if (axis != TREE) {
			return false;
		}
		List list = attrs(node, false);
		for (int i = 0; i < list.size(); i++) {
			if (nameOf((Node) list.get(i)).equals(name)) {
				return moveToAxis(ATTRIBUTE, list, i);
			}
		}
		return false;
	}

	public boolean moveToFirstAttribute() {
		return axis == TREE && moveToAxis(ATTRIBUTE, attrs(node, false), 0);
	}

	public boolean moveToFirstChild() {
		if (axis != TREE || node.getFirstChild() == null) {
			return false;
		}
		node = node.getFirstChild();
		return true;
	}

	public boolean moveToFirstNamespace() {
		return axis == TREE && moveToAxis(NAMESPACE, attrs(node, true), 0);
	}

	public boolean moveToFollowingSibling() {
		if (axis != TREE || node.getNextSibling() == null) {
			return false;
		}
		node = node.getNextSibling();
		return true;
	}

	public boolean moveToNextAttribute() {
		return axis == ATTRIBUTE && moveToAxis(ATTRIBUTE, axisNodes, axisIndex + 1);
	}

	public boolean moveToNextNamespace() {
		return axis == NAMESPACE && moveToAxis(NAMESPACE, axisNodes, axisIndex + 1);
	}

	/** From an attribute or namespace, back to its element; from a tree node, to its parent. */
	public void moveToParent() {
		if (axis != TREE) {
			axis = TREE;
			axisNodes = null;
		} else if (node.getParentNode() != null) {
			node = node.getParentNode();
		}
	}

	public void setAttributeStringValue(ExpandedName name, String value) {
		if (axis != TREE || node.getNodeType() != Node.ELEMENT_NODE) {
			return;
		}
		Element e = (Element) node;
		String ns = name.getNamespaceURI();
		if (ns == null || ns.length() == 0) {
			e.setAttributeNS(null, name.getLocalName(), value);
			return;
		}
		String prefix = e.lookupPrefix(ns);
		if (prefix == null) {
			int n = 0;
			while (e.lookupNamespaceURI("ns" + n) != null) {
				n++;
			}
			prefix = "ns" + n;
			e.setAttributeNS(XMLNS_NS, "xmlns:" + prefix, ns);
		}
		e.setAttributeNS(ns, prefix + ":" + name.getLocalName(), value);
	}

	/** On an attribute, sets its value; on an element, replaces its content by the text. */
	public void setStringValue(String value) {
		if (axis == ATTRIBUTE) {
			current().setValue(value);
		} else if (axis == TREE) {
			node.setTextContent(value);
		}
	}
}
