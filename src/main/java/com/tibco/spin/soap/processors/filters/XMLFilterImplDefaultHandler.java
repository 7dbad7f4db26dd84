/*
 * Lets a parser that takes a DefaultHandler drive a chain of XMLFilterImpl filters. Each
 * ContentHandler event, the document locator included, is handed unchanged to the first filter.
 * Error, DTD and entity-resolution callbacks are not forwarded and keep DefaultHandler's own
 * behaviour.
 */
package com.tibco.spin.soap.processors.filters;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * A ContentHandler that feeds every event into the start of a filter chain.
 */
public class XMLFilterImplDefaultHandler extends DefaultHandler {

	/**
	 * The head of the chain; events leave it through whatever ContentHandler it was given.
	 */
	private XMLFilterImpl filter;

	public XMLFilterImplDefaultHandler(XMLFilterImpl filter) {
		this.filter = filter;
	}

	/**
	 * Handing the locator on lets filters further down ask for the position of the current event.
	 */
	public void setDocumentLocator(Locator locator) {
		filter.setDocumentLocator(locator);
	}

	public void startDocument() throws SAXException {
		filter.startDocument();
	}

	public void endDocument() throws SAXException {
		filter.endDocument();
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
		filter.startPrefixMapping(prefix, uri);
	}

	public void endPrefixMapping(String prefix) throws SAXException {
		filter.endPrefixMapping(prefix);
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		filter.startElement(uri, localName, qName, attributes);
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		filter.endElement(uri, localName, qName);
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		filter.characters(ch, start, length);
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
		filter.ignorableWhitespace(ch, start, length);
	}

	public void processingInstruction(String target, String data) throws SAXException {
		filter.processingInstruction(target, data);
	}

	public void skippedEntity(String name) throws SAXException {
		filter.skippedEntity(name);
	}
}
