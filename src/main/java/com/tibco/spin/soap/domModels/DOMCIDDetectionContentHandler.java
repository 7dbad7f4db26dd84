package com.tibco.spin.soap.domModels;

import com.tibco.spin.utils.CIDDetectionContentHandler;
import com.tibco.xml.datamodel.XiNode;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX twin of CIDDetectionContentHandler: collects the MIME parts whose Content-ID a text value
 * "cid:..." of the stream refers to. The text of each element is gathered before it is checked.
 */
public class DOMCIDDetectionContentHandler extends DefaultHandler {

	private CIDDetectionContentHandler delegate;
	private StringBuffer text = new StringBuffer();

	public DOMCIDDetectionContentHandler(XiNode mimeEnvelopeElement) {
		delegate = new CIDDetectionContentHandler(mimeEnvelopeElement);
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		flush();
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		flush();
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		text.append(ch, start, length);
	}

	public void endDocument() throws SAXException {
		flush();
	}

	private void flush() throws SAXException {
		if (text.length() > 0) {
			delegate.text(text.toString().trim(), false);
			text.setLength(0);
		}
	}

	public List getAttachments() {
		return delegate.getAttachments();
	}
}
