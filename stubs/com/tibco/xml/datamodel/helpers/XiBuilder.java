/*
 * Stand-in for the maker's com.tibco.xml.datamodel.helpers.XiBuilder, which can't be had.
 */
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds an XiNode tree from namespace-aware SAX events. Between startDocument and endDocument
 * it builds a document; between startFragment and endFragment it builds the streamed element(s),
 * and getNode() returns the first one, detached. White-space-only text between elements is
 * dropped; text that is an element's only content is kept.
 */
public class XiBuilder extends DefaultHandler {
	private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	private final XiFactory factory = XiFactoryFactory.newInstance();
	private XiNode root;
	private XiNode current;
	private boolean fragment;
	private final List pendingNamespaces = new ArrayList();
	private final StringBuffer text = new StringBuffer();

	public XiBuilder() {
	}

	public void startFragment() {
		fragment = true;
		root = factory.createDocument();
		current = root;
	}

	public void endFragment() {
		flushText(true);
		current = null;
	}

	/** The document built, or in fragment mode the first top-level node (null if none). */
	public XiNode getNode() {
		if (!fragment || root == null) {
			return root;
		}
		XiNode first = root.getFirstChild();
		return first == null ? null : root.removeChild(first);
	}

	public void startDocument() throws SAXException {
		if (!fragment) {
			root = factory.createDocument();
			current = root;
		}
	}

	public void endDocument() throws SAXException {
		flushText(true);
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		pendingNamespaces.add(factory.createNamespace(prefix, uri));
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (current == null) {
			startDocument();
		}
		flushText(true);
		XiNode e = factory.createElement(ExpandedName.makeName(uri, local(localName, qName)));
		for (int i = 0; i < pendingNamespaces.size(); i++) {
			e.setNamespace((XiNode) pendingNamespaces.get(i));
		}
		pendingNamespaces.clear();
		for (int i = 0; i < atts.getLength(); i++) {
			String aq = atts.getQName(i);
			if (XMLNS_NS.equals(atts.getURI(i)) || "xmlns".equals(aq) || aq != null && aq.startsWith("xmlns:")) {
				continue;
			}
			e.setAttribute(factory.createAttribute(
					ExpandedName.makeName(atts.getURI(i), local(atts.getLocalName(i), aq)), atts.getValue(i)));
		}
		current.appendChild(e);
		current = e;
	}

	private static String local(String localName, String qName) {
		if (localName != null && localName.length() > 0) {
			return localName;
		}
		return qName.substring(qName.indexOf(':') + 1);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		flushText(hasElementChild(current));
		current = current.getParentNode();
	}

	private static boolean hasElementChild(XiNode n) {
		for (XiNode c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getName() != null) {
				return true;
			}
		}
		return false;
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	private void flushText(boolean dropWhiteSpace) {
		if (text.length() > 0 && current != null && !(dropWhiteSpace && text.toString().trim().length() == 0)) {
			current.appendText(text.toString());
		}
		text.setLength(0);
	}
}
