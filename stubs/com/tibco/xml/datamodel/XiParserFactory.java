/*
 * Stand-in for the maker's com.tibco.xml.datamodel.XiParserFactory, which can't be had.
 */
package com.tibco.xml.datamodel;

public class XiParserFactory implements XiParser {
	public static XiParserFactory newInstance() {
		throw new UnsupportedOperationException("newInstance");
	}
	public XiNode parse(org.xml.sax.InputSource arg0) {
		throw new UnsupportedOperationException("parse");
	}
}
