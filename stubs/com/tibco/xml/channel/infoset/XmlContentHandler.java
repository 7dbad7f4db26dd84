/*
 * Stand-in for the maker's com.tibco.xml.channel.infoset.XmlContentHandler, which can't be had.
 */
package com.tibco.xml.channel.infoset;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlTypedValue;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Receives the XML infoset as events, like a SAX ContentHandler but with expanded names and
 * typed values. Prefix mappings come before the element they are declared on.
 */
public interface XmlContentHandler {
	void setDocumentLocator(Locator locator);

	void startDocument() throws SAXException;

	void endDocument() throws SAXException;

	void startElement(ExpandedName name, SmElement element, SmType type) throws SAXException;

	void endElement(ExpandedName name, SmElement element, SmType type) throws SAXException;

	void attribute(ExpandedName name, String value, SmAttribute attribute) throws SAXException;

	void attribute(ExpandedName name, XmlTypedValue value, SmAttribute attribute) throws SAXException;

	void text(String text, boolean flag) throws SAXException;

	void text(XmlTypedValue value, boolean flag) throws SAXException;

	void ignorableWhitespace(String whitespace, boolean flag) throws SAXException;

	void processingInstruction(String target, String data) throws SAXException;

	void comment(String comment) throws SAXException;

	void prefixMapping(String prefix, String uri) throws SAXException;

	void skippedEntity(String name) throws SAXException;
}
