/*
 * Stand-in for the maker's com.tibco.xml.processor.SAXContent2XmlEmitter, which can't be had.
 */
package com.tibco.xml.processor;

import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.XmlFragmentEmitter;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Replays namespace-aware SAX events on an XmlEmitter. Prefix mappings become namespace
 * declarations of the next element. A namespace that an element or attribute name uses but that
 * no mapping declared is declared with the prefix of its qualified name. startDocument and
 * endDocument are not needed: the events may start with the first element.
 */
public class SAXContent2XmlEmitter extends org.xml.sax.helpers.DefaultHandler implements org.xml.sax.ContentHandler {

	private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

	private final XmlEmitter emitter;

	public SAXContent2XmlEmitter(XmlFragmentEmitter emitter) {
		this.emitter = emitter;
	}

	public void startPrefixMapping(String prefix, String uri) {
		emitter.declareNamespace(uri == null ? "" : uri, prefix == null ? "" : prefix);
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		ExpandedName name = makeName(uri, localName, qName);
		// xmlns attributes (reported when namespace-prefixes is on) are declarations, and all
		// declarations must reach the emitter before openElement.
		int n = atts == null ? 0 : atts.getLength();
		for (int i = 0; i < n; i++) {
			String aq = atts.getQName(i);
			if (isXmlns(atts.getURI(i), aq)) {
				String prefix = aq.length() > 5 ? aq.substring(6) : "";
				emitter.declareNamespace(atts.getValue(i), prefix);
			}
		}
		ensureDeclared(name.getNamespaceURI(), prefixOf(qName), false);
		for (int i = 0; i < n; i++) {
			if (!isXmlns(atts.getURI(i), atts.getQName(i))) {
				String ans = atts.getURI(i);
				ensureDeclared(ans == null || ans.length() == 0 ? null : ans, prefixOf(atts.getQName(i)), true);
			}
		}
		emitter.openElement(name);
		for (int i = 0; i < n; i++) {
			if (!isXmlns(atts.getURI(i), atts.getQName(i))) {
				emitter.attribute(makeName(atts.getURI(i), atts.getLocalName(i), atts.getQName(i)), atts.getValue(i));
			}
		}
	}

	public void endElement(String uri, String localName, String qName) {
		emitter.closeElement();
	}

	public void characters(char[] ch, int start, int length) {
		if (length > 0) {
			emitter.text(new String(ch, start, length));
		}
	}

	public void ignorableWhitespace(char[] ch, int start, int length) {
		characters(ch, start, length);
	}

	public void processingInstruction(String target, String data) {
		emitter.pi(target, data);
	}

	private static boolean isXmlns(String uri, String qName) {
		return XMLNS_NS.equals(uri) || "xmlns".equals(qName) || (qName != null && qName.startsWith("xmlns:"));
	}

	private static String prefixOf(String qName) {
		int colon = qName == null ? -1 : qName.indexOf(':');
		return colon < 0 ? "" : qName.substring(0, colon);
	}

	private static ExpandedName makeName(String uri, String localName, String qName) {
		String local = localName;
		if (local == null || local.length() == 0) {
			local = qName.substring(qName.indexOf(':') + 1);
		}
		return ExpandedName.makeName(uri == null || uri.length() == 0 ? null : uri, local);
	}

	/** Declares namespace (with the prefix from the source name if it may be used) unless it is in scope. */
	private void ensureDeclared(String namespace, String prefix, boolean attribute) {
		if (namespace == null) {
			if (!attribute) {
				try {
					emitter.getPrefixForNamespaceURI(null);
				} catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
					// a default namespace is in force: undeclare it for this element
					emitter.declareNamespace("", "");
				}
			}
			return;
		}
		try {
			String bound = emitter.getPrefixForNamespaceURI(namespace);
			if (!attribute || bound.length() > 0) {
				return;
			}
		} catch (NamespaceToPrefixResolver.NamespaceNotFoundException e) {
			// not in scope
		}
		emitter.declareNamespace(namespace, attribute && prefix.length() == 0 ? null : prefix);
	}
}
