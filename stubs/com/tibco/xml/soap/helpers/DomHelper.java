/*
 * Stand-in for the maker's com.tibco.xml.soap.helpers.DomHelper, which can't be had.
 */
package com.tibco.xml.soap.helpers;

import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * DOM helpers: a new namespace-aware document, and the replay of a DOM element into an emitter.
 */
public class DomHelper {
	private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";
	private static final String XML_NS = "http://www.w3.org/XML/1998/namespace";

	public static org.w3c.dom.Document newDocument() throws org.xml.sax.SAXException {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		try {
			return f.newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new org.xml.sax.SAXException(e);
		}
	}

	/**
	 * Replays the element and its subtree into the emitter. Its xmlns attributes, and the
	 * namespaces its name and attributes use, are declared before the element is opened.
	 */
	public static void writeElement(org.w3c.dom.Element el, XmlEmitter emitter) {
		Map decls = new LinkedHashMap();
		List attrs = new ArrayList();
		NamedNodeMap map = el.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			Attr a = (Attr) map.item(i);
			if (XMLNS_NS.equals(a.getNamespaceURI()) || "xmlns".equals(a.getName()) || a.getName().startsWith("xmlns:")) {
				String p = a.getName().equals("xmlns") ? "" : a.getName().substring(6);
				decls.put(p, a.getValue());
			} else {
				attrs.add(a);
			}
		}
		for (java.util.Iterator it = decls.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			emitter.declareNamespace((String) e.getValue(), (String) e.getKey());
		}
		declareUsed(emitter, decls, el.getNamespaceURI(), el.getPrefix());
		for (int i = 0; i < attrs.size(); i++) {
			Attr a = (Attr) attrs.get(i);
			declareUsed(emitter, decls, a.getNamespaceURI(), a.getPrefix());
		}
		emitter.openElement(ExpandedName.makeName(el.getNamespaceURI(), localName(el)));
		for (int i = 0; i < attrs.size(); i++) {
			Attr a = (Attr) attrs.get(i);
			emitter.attribute(ExpandedName.makeName(a.getNamespaceURI(), localName(a)), a.getValue());
		}
		for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
			switch (n.getNodeType()) {
			case Node.ELEMENT_NODE:
				writeElement((org.w3c.dom.Element) n, emitter);
				break;
			case Node.TEXT_NODE:
				emitter.text(n.getNodeValue());
				break;
			case Node.CDATA_SECTION_NODE:
				emitter.cdata(n.getNodeValue());
				break;
			case Node.COMMENT_NODE:
				emitter.comment(n.getNodeValue());
				break;
			case Node.PROCESSING_INSTRUCTION_NODE:
				emitter.pi(n.getNodeName(), n.getNodeValue());
				break;
			default:
				break;
			}
		}
		emitter.closeElement();
	}

	private static void declareUsed(XmlEmitter emitter, Map decls, String uri, String prefix) {
		if (uri == null || uri.length() == 0 || XML_NS.equals(uri) || decls.containsValue(uri)) {
			return;
		}
		try {
			String bound = emitter.getPrefixForNamespaceURI(uri);
			if (bound != null && (prefix == null ? "" : prefix).equals(bound)) {
				return;
			}
		} catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
			// not in scope: declared below
		}
		String p = emitter.declareNamespace(uri, prefix);
		decls.put(p == null ? "" : p, uri);
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}
}
