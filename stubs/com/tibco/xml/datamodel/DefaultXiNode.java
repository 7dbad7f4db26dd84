/*
 * Part of the stand-in for the maker's XML data model (com.tibco.xml.datamodel), which can't be
 * had: the one XiNode implementation and its factory.
 */
package com.tibco.xml.datamodel;

import com.tibco.xml.channel.infoset.XmlContentHandler;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.data.primitive.values.XsBase64Binary;
import com.tibco.xml.data.primitive.values.XsString;
import com.tibco.xml.datamodel.nodes.Text;
import com.tibco.xml.schema.SmType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * A node of a mutable XML tree. Children, attributes and namespace nodes are kept in lists; a
 * namespace node has the prefix as local name and the URI as value.
 */
public class DefaultXiNode implements XiNode {
	/** The factory that creates these nodes. */
	public static final XiFactory FACTORY = new XiFactory() {
		public XiNode createAttribute(ExpandedName name, String value) {
			return new DefaultXiNode(XmlNodeKind.ATTRIBUTE, name, value);
		}

		public XiNode createDocument() {
			return new DefaultXiNode(XmlNodeKind.DOCUMENT, null, null);
		}

		public XiNode createElement(ExpandedName name) {
			return new DefaultXiNode(XmlNodeKind.ELEMENT, name, null);
		}

		public XiNode createNamespace(String prefix, String uri) {
			return new DefaultXiNode(XmlNodeKind.NAMESPACE, ExpandedName.makeName(prefix == null ? "" : prefix), uri);
		}

		public XiNode createTextNode(String text) {
			return new TextNode(text, null);
		}
	};

	/** A text node; it may hold a typed value. */
	static class TextNode extends DefaultXiNode implements Text {
		XmlTypedValue typed;

		TextNode(String text, XmlTypedValue typed) {
			super(XmlNodeKind.TEXT, null, text);
			this.typed = typed;
		}
	}

	private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";

	private final XmlNodeKind kind;
	private final ExpandedName name;
	String value;
	private DefaultXiNode parent;
	private final List children = new ArrayList();
	private final List attributes = new ArrayList();
	private final List namespaces = new ArrayList();

	DefaultXiNode(XmlNodeKind kind, ExpandedName name, String value) {
		this.kind = kind;
		this.name = name;
		this.value = value;
	}

	public void appendChild(XiNode child) {
		DefaultXiNode n = (DefaultXiNode) child;
		if (n.kind == XmlNodeKind.ATTRIBUTE) {
			setAttribute(n);
		} else if (n.kind == XmlNodeKind.NAMESPACE) {
			setNamespace(n);
		} else {
			if (n.parent != null) {
				n.parent.removeChild(n);
			}
			n.parent = this;
			children.add(n);
		}
	}

	public XiNode appendElement(ExpandedName name) {
		XiNode e = FACTORY.createElement(name);
		appendChild(e);
		return e;
	}

	public XiNode appendElement(ExpandedName name, String value) {
		XiNode e = appendElement(name);
		if (value != null) {
			e.appendText(value);
		}
		return e;
	}

	public void appendElement(ExpandedName name, XsBase64Binary value) {
		((DefaultXiNode) appendElement(name)).appendChild(new TextNode(value.toString(), value));
	}

	public void appendElement(ExpandedName name, XsString value) {
		((DefaultXiNode) appendElement(name)).appendChild(new TextNode(value.toString(), value));
	}

	public void appendText(String text) {
		appendChild(new TextNode(text, null));
	}

	public XiNode copy() {
		DefaultXiNode c = kind == XmlNodeKind.TEXT ? new TextNode(value, ((TextNode) this).typed)
				: new DefaultXiNode(kind, name, value);
		for (int i = 0; i < namespaces.size(); i++) {
			c.setNamespace(((XiNode) namespaces.get(i)).copy());
		}
		for (int i = 0; i < attributes.size(); i++) {
			c.setAttribute(((XiNode) attributes.get(i)).copy());
		}
		for (int i = 0; i < children.size(); i++) {
			c.appendChild(((XiNode) children.get(i)).copy());
		}
		return c;
	}

	public XmlTypedValue getAtomicValue() {
		if (this instanceof TextNode && ((TextNode) this).typed != null) {
			return ((TextNode) this).typed;
		}
		if (children.size() == 1 && children.get(0) instanceof TextNode) {
			return ((XiNode) children.get(0)).getAtomicValue();
		}
		return new XsString(getStringValue());
	}

	public XiNode getAttribute(ExpandedName name) {
		return find(attributes, name);
	}

	private static XiNode find(List nodes, ExpandedName name) {
		for (int i = 0; i < nodes.size(); i++) {
			XiNode n = (XiNode) nodes.get(i);
			if (n.getName().equals(name)) {
				return n;
			}
		}
		return null;
	}

	public String getAttributeStringValue(ExpandedName name) {
		XiNode a = getAttribute(name);
		return a == null ? null : a.getStringValue();
	}

	public Iterator getAttributes() {
		return new ArrayList(attributes).iterator();
	}

	public Iterator getChildren() {
		return new ArrayList(children).iterator();
	}

	public XiNode getFirstChild() {
		return children.isEmpty() ? null : (XiNode) children.get(0);
	}

	public Iterator getLocalPrefixes() {
		List prefixes = new ArrayList();
		for (int i = 0; i < namespaces.size(); i++) {
			prefixes.add(((XiNode) namespaces.get(i)).getName().getLocalName());
		}
		return prefixes.iterator();
	}

	public ExpandedName getName() {
		return name;
	}

	public String getNamespaceURIForPrefix(String prefix) throws PrefixToNamespaceResolver.PrefixNotFoundException {
		String p = prefix == null ? "" : prefix;
		if ("xml".equals(p)) {
			return XML_NS;
		}
		for (DefaultXiNode n = this; n != null; n = n.parent) {
			XiNode ns = find(n.namespaces, ExpandedName.makeName(p));
			if (ns != null) {
				return ns.getStringValue();
			}
		}
		throw new PrefixToNamespaceResolver.PrefixNotFoundException("Prefix not bound: '" + p + "'");
	}

	public Iterator getNamespaces() {
		return new ArrayList(namespaces).iterator();
	}

	private XiNode sibling(int offset) {
		if (parent == null) {
			return null;
		}
		int i = parent.children.indexOf(this) + offset;
		return i >= 0 && i < parent.children.size() ? (XiNode) parent.children.get(i) : null;
	}

	public XiNode getNextSibling() {
		return sibling(1);
	}

	public XiFactory getNodeFactory() {
		return FACTORY;
	}

	public XmlNodeKind getNodeKind() {
		return kind;
	}

	public XiNode getParentNode() {
		return parent;
	}

	public XiNode getPreviousSibling() {
		return sibling(-1);
	}

	public String getStringValue() {
		if (!isNodeSet()) {
			return value;
		}
		StringBuffer sb = new StringBuffer();
		appendText(this, sb);
		return sb.toString();
	}

	private static void appendText(DefaultXiNode n, StringBuffer sb) {
		for (int i = 0; i < n.children.size(); i++) {
			DefaultXiNode c = (DefaultXiNode) n.children.get(i);
			if (c.kind == XmlNodeKind.TEXT) {
				sb.append(c.value);
			} else {
				appendText(c, sb);
			}
		}
	}

	public SmType getType() {
		return null;
	}

	public boolean hasChildNodes() {
		return !children.isEmpty();
	}

	public boolean isNodeSet() {
		return kind == XmlNodeKind.ELEMENT || kind == XmlNodeKind.DOCUMENT;
	}

	public void removeAttribute(ExpandedName name) {
		XiNode a = getAttribute(name);
		if (a != null) {
			attributes.remove(a);
			((DefaultXiNode) a).parent = null;
		}
	}

	public XiNode removeChild(XiNode child) {
		if (!children.remove(child)) {
			return null;
		}
		((DefaultXiNode) child).parent = null;
		return child;
	}

	public void serialize(XmlContentHandler h) throws SAXException {
		if (kind == XmlNodeKind.DOCUMENT) {
			h.startDocument();
			serializeChildren(h);
			h.endDocument();
		} else if (kind == XmlNodeKind.ELEMENT) {
			for (int i = 0; i < namespaces.size(); i++) {
				XiNode ns = (XiNode) namespaces.get(i);
				h.prefixMapping(ns.getName().getLocalName(), ns.getStringValue());
			}
			h.startElement(name, null, null);
			for (int i = 0; i < attributes.size(); i++) {
				XiNode a = (XiNode) attributes.get(i);
				h.attribute(a.getName(), a.getStringValue(), null);
			}
			serializeChildren(h);
			h.endElement(name, null, null);
		} else if (kind == XmlNodeKind.TEXT) {
			if (((TextNode) this).typed != null) {
				h.text(((TextNode) this).typed, false);
			} else {
				h.text(value, false);
			}
		} else if (kind == XmlNodeKind.ATTRIBUTE) {
			h.attribute(name, value, null);
		} else if (kind == XmlNodeKind.NAMESPACE) {
			h.prefixMapping(name.getLocalName(), value);
		}
	}

	private void serializeChildren(XmlContentHandler h) throws SAXException {
		for (int i = 0; i < children.size(); i++) {
			((XiNode) children.get(i)).serialize(h);
		}
	}

	public void setAtomicValue(XsBase64Binary value) {
		if (kind == XmlNodeKind.TEXT) {
			this.value = value.toString();
			((TextNode) this).typed = value;
		} else {
			clearChildren();
			appendChild(new TextNode(value.toString(), value));
		}
	}

	private void clearChildren() {
		for (int i = 0; i < children.size(); i++) {
			((DefaultXiNode) children.get(i)).parent = null;
		}
		children.clear();
	}

	public void setAttribute(XiNode attribute) {
		replace(attributes, (DefaultXiNode) attribute);
	}

	private void replace(List nodes, DefaultXiNode n) {
		XiNode old = find(nodes, n.name);
		if (old != null) {
			nodes.set(nodes.indexOf(old), n);
			((DefaultXiNode) old).parent = null;
		} else {
			nodes.add(n);
		}
		n.parent = this;
	}

	public void setAttributeStringValue(ExpandedName name, String value) {
		XiNode a = getAttribute(name);
		if (a == null) {
			setAttribute(FACTORY.createAttribute(name, value));
		} else {
			a.setStringValue(value);
		}
	}

	public void setNamespace(XiNode namespace) {
		replace(namespaces, (DefaultXiNode) namespace);
	}

	public void setStringValue(String value) {
		if (isNodeSet()) {
			clearChildren();
			if (value != null) {
				appendText(value);
			}
		} else {
			this.value = value;
			if (this instanceof TextNode) {
				((TextNode) this).typed = null;
			}
		}
	}

	public String toString() {
		return kind + (name == null ? "" : " " + name) + (isNodeSet() ? "" : " '" + value + "'");
	}
}
