/*
 * Stand-in for the maker's com.tibco.io.xml.XMLStreamReader, which can't be had.
 */
package com.tibco.io.xml;

public class XMLStreamReader {
	public static String getJavaEncodingName(String arg0) {
		throw new UnsupportedOperationException("getJavaEncodingName");
	}
	public static boolean supportsEncoding(String arg0) {
		throw new UnsupportedOperationException("supportsEncoding");
	}
}
