/*
 * Passes SAX events on, renaming elements found in a map of expanded names, and gathers the text
 * between tags to spot attachment references. Start and end events look up the same map, so an
 * element is closed under the name it was opened with. A renamed element in a namespace gets its
 * own ns0 prefix mapping around it.
 */
package com.tibco.spin.soap.processors.filters;

import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.xml.data.primitive.ExpandedName;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Renames the elements whose expanded name is a key of the rename map to the name it maps to.
 * An empty namespace counts as no namespace. Text values "cid:..." that refer to attachments are
 * recorded in the message context's covered-CID list.
 */
public class ElementRenamingSaxFilter extends XMLFilterBase {

	private Map renameMap;
	private MessageContext context;
	private StringBuffer textBuffer = new StringBuffer();

	public ElementRenamingSaxFilter(Map renameMap, MessageContext context) {
		this.renameMap = renameMap;
		this.context = context;
	}

	private ExpandedName rename(String uri, String localName) {
		// Keys are built with a null namespace for an empty or null uri, so a map entry for a name
		// with no namespace matches SAX's empty string.
		return (ExpandedName) renameMap.get(ExpandedName.makeName(uri == null || uri.length() == 0 ? null : uri, localName));
	}

	private static String qName(ExpandedName name) {
		return name.getNamespaceURI() == null || name.getNamespaceURI().length() == 0 ? name.getLocalName() : "ns0:" + name.getLocalName();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		recordCid();
		ExpandedName to = rename(uri, localName);
		if (to == null) {
			super.startElement(uri, localName, qName, attributes);
			return;
		}
		String ns = to.getNamespaceURI() == null ? "" : to.getNamespaceURI();
		if (ns.length() > 0) {
			// ns0 is mapped before the element starts and unmapped after it ends, the order SAX
			// requires. A renamed element nested inside another redeclares ns0 for its own scope.
			super.startPrefixMapping("ns0", ns);
		}
		super.startElement(ns, to.getLocalName(), qName(to), attributes);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		recordCid();
		ExpandedName to = rename(uri, localName);
		if (to == null) {
			super.endElement(uri, localName, qName);
			return;
		}
		String ns = to.getNamespaceURI() == null ? "" : to.getNamespaceURI();
		super.endElement(ns, to.getLocalName(), qName(to));
		if (ns.length() > 0) {
			super.endPrefixMapping("ns0");
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		textBuffer.append(ch, start, length);
		// Text is forwarded untouched; the buffer exists only for recordCid.
		super.characters(ch, start, length);
	}

	private void recordCid() {
		String text = textBuffer.toString().trim();
		textBuffer.setLength(0);
		// Runs at every tag, so each string checked is the text between two tags. The prefix test
		// ignores case and the stored prefix is normalised, so " CID:part1 " is added as
		// "cid:part1". A null context records nothing.
		if (context != null && text.toLowerCase().startsWith("cid:")) {
			context.getCidList().add("cid:" + text.substring(4));
		}
	}
}
