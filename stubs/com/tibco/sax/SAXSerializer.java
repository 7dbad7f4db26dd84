/*
 * Stand-in for the maker's com.tibco.sax.SAXSerializer, which can't be had.
 */
package com.tibco.sax;

public class SAXSerializer extends org.xml.sax.helpers.DefaultHandler implements org.xml.sax.ContentHandler {
	public SAXSerializer(java.io.Writer arg0) {
	}
	public SAXSerializer(java.io.Writer arg0, String arg1) {
	}
}
