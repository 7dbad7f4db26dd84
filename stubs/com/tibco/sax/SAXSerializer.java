/*
 * Stand-in for the maker's com.tibco.sax.SAXSerializer, which can't be had.
 */
package com.tibco.sax;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Writes namespace-aware SAX events as XML text to a Writer. Prefix mappings reported before an
 * element become xmlns attributes on it. A start tag is kept open until the first content, so an
 * element without content is written as an empty-element tag. With an encoding, startDocument
 * writes an XML declaration naming it; the Writer itself does no encoding.
 */
public class SAXSerializer extends org.xml.sax.helpers.DefaultHandler implements org.xml.sax.ContentHandler {

	private final Writer out;
	private final String encoding;
	/** Prefix, URI pairs reported for the next element. */
	private final List pendingMappings = new ArrayList();
	private boolean startTagOpen;

	public SAXSerializer(Writer writer) {
		this(writer, null);
	}

	public SAXSerializer(Writer writer, String encoding) {
		this.out = writer;
		this.encoding = encoding;
	}

	private void write(String s) throws SAXException {
		try {
			out.write(s);
		} catch (IOException e) {
			throw new SAXException(e);
		}
	}

	private void closeStartTag() throws SAXException {
		if (startTagOpen) {
			write(">");
			startTagOpen = false;
		}
	}

	public void startDocument() throws SAXException {
		if (encoding != null) {
			write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
		} else {
			write("<?xml version=\"1.0\"?>");
		}
	}

	public void endDocument() throws SAXException {
		closeStartTag();
		try {
			out.flush();
		} catch (IOException e) {
			throw new SAXException(e);
		}
	}

	public void startPrefixMapping(String prefix, String uri) {
		pendingMappings.add(new String[] { prefix == null ? "" : prefix, uri == null ? "" : uri });
	}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		closeStartTag();
		StringBuffer sb = new StringBuffer();
		sb.append('<').append(name(localName, qName));
		for (int i = 0; i < pendingMappings.size(); i++) {
			String[] m = (String[]) pendingMappings.get(i);
			sb.append(' ').append(m[0].length() == 0 ? "xmlns" : "xmlns:" + m[0]);
			sb.append("=\"").append(escape(m[1], true)).append('"');
		}
		pendingMappings.clear();
		if (atts != null) {
			for (int i = 0; i < atts.getLength(); i++) {
				sb.append(' ').append(name(atts.getLocalName(i), atts.getQName(i)));
				sb.append("=\"").append(escape(atts.getValue(i), true)).append('"');
			}
		}
		write(sb.toString());
		startTagOpen = true;
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (startTagOpen) {
			write("/>");
			startTagOpen = false;
		} else {
			write("</" + name(localName, qName) + ">");
		}
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		if (length == 0) {
			return;
		}
		closeStartTag();
		write(escape(new String(ch, start, length), false));
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
		characters(ch, start, length);
	}

	public void processingInstruction(String target, String data) throws SAXException {
		closeStartTag();
		write("<?" + target + (data == null || data.length() == 0 ? "" : " " + data) + "?>");
	}

	private static String name(String localName, String qName) {
		return qName != null && qName.length() > 0 ? qName : localName;
	}

	private static String escape(String s, boolean attribute) {
		if (s == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append(attribute ? "&quot;" : "\"");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			case '\n':
				sb.append(attribute ? "&#10;" : "\n");
				break;
			case '\t':
				sb.append(attribute ? "&#9;" : "\t");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
