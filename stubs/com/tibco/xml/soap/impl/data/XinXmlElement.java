/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.data.XinXmlElement, which can't be had.
 */
package com.tibco.xml.soap.impl.data;

import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.XmlFragmentEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.DefaultNamespaceContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XmlCursor4XiNode;
import com.tibco.xml.soap.api.data.XmlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * An XmlElement held as XiNodes. What is written through its emitter is built under a document
 * node of its own, so the element always has a parent. The emitter is one object for the life of
 * the element: declarations and open elements carry over between getXmlEmitter() calls.
 */
public class XinXmlElement implements XmlElement {

	private final XiFactory factory = XiFactoryFactory.newInstance();
	private final XiNode container = factory.createDocument();
	private XiEmitter emitter;

	public XinXmlElement() {
	}

	/** The first element written, live; null if none has been written. */
	public XiNode getElement() {
		for (XiNode c = container.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeKind() == XmlNodeKind.ELEMENT) {
				return c;
			}
		}
		return null;
	}

	/** The first element written, still under the document that holds it. */
	public XiNode getFragment() {
		return getElement();
	}

	/** A new cursor on the element (on the holding document while nothing is written). */
	public XmlCursor getXmlCursor() {
		XiNode e = getElement();
		return new XmlCursor4XiNode(e != null ? e : container);
	}

	public XmlFragmentEmitter getXmlEmitter() {
		if (emitter == null) {
			emitter = new XiEmitter();
		}
		return emitter;
	}

	/**
	 * Builds XiNodes from emitter calls. Namespaces declared before openElement become namespace
	 * nodes of that element. Comments and processing instructions are dropped: the XiNode tree
	 * holds documents, elements, attributes, text and namespaces only.
	 */
	private class XiEmitter implements XmlFragmentEmitter {
		private XiNode current = container;
		/** Declarations for the next element: {uri, prefix}. */
		private final List pending = new ArrayList();
		private final DefaultNamespaceContext scope = new DefaultNamespaceContext();

		public String declareNamespace(String uri, String prefix) {
			String ns = uri == null ? "" : uri;
			if (prefix == null) {
				try {
					return getPrefixForNamespaceURI(ns);
				} catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
					int n = 0;
					while (isBound("ns" + n)) {
						n++;
					}
					prefix = "ns" + n;
				}
			}
			pending.add(new String[] { ns, prefix });
			return prefix;
		}

		private boolean isBound(String prefix) {
			for (int i = 0; i < pending.size(); i++) {
				if (prefix.equals(((String[]) pending.get(i))[1])) {
					return true;
				}
			}
			try {
				return scope.getNamespaceURIForPrefix(prefix) != null;
			} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
				return false;
			}
		}

		public String getPrefixForNamespaceURI(String uri) throws NamespaceToPrefixResolver.NamespaceNotFoundException {
			String ns = uri == null ? "" : uri;
			for (int i = pending.size() - 1; i >= 0; i--) {
				String[] d = (String[]) pending.get(i);
				if (d[0].equals(ns)) {
					return d[1];
				}
			}
			if (ns.length() == 0) {
				for (int i = 0; i < pending.size(); i++) {
					if (((String[]) pending.get(i))[1].length() == 0) {
						throw new NamespaceToPrefixResolver.NamespaceNotFoundException(uri);
					}
				}
			}
			return scope.getPrefixForNamespaceURI(ns);
		}

		public XmlEmitter openElement(ExpandedName name) {
			XiNode e = factory.createElement(name);
			scope.pushNamespaceContext();
			for (int i = 0; i < pending.size(); i++) {
				String[] d = (String[]) pending.get(i);
				if (!d[1].startsWith("xml")) {
					e.setNamespace(factory.createNamespace(d[1], d[0]));
					scope.add(d[1], d[0]);
				}
			}
			pending.clear();
			current.appendChild(e);
			current = e;
			return this;
		}

		public XmlEmitter closeElement() {
			if (current == container) {
				throw new IllegalStateException("no element to close");
			}
			current = current.getParentNode();
			scope.popNamespaceContext();
			return this;
		}

		public XmlEmitter attribute(ExpandedName name, String value) {
			if (current == container) {
				throw new IllegalStateException("no element for attribute");
			}
			current.setAttributeStringValue(name, value);
			return this;
		}

		public XmlEmitter text(String text) {
			current.appendText(text);
			return this;
		}

		public XmlEmitter cdata(String text) {
			return text(text);
		}

		public XmlEmitter comment(String text) {
			return this;
		}

		public XmlEmitter pi(String target, String data) {
			return this;
		}
	}
}
