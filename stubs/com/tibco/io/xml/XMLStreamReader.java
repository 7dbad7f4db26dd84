/*
 * Stand-in for the maker's com.tibco.io.xml.XMLStreamReader, which can't be had.
 */
package com.tibco.io.xml;

import java.nio.charset.Charset;

/**
 * Encoding-name helpers for XML streams, backed by the JDK's charsets.
 */
public class XMLStreamReader {
	/** The Java (canonical charset) name for an XML/IANA encoding name. */
	public static String getJavaEncodingName(String xmlEncoding) {
		return Charset.forName(xmlEncoding.trim()).name();
	}

	public static boolean supportsEncoding(String xmlEncoding) {
		try {
			return xmlEncoding != null && Charset.isSupported(xmlEncoding.trim());
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
