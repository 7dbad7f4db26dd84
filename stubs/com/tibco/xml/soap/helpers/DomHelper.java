/*
 * Stand-in for the maker's com.tibco.xml.soap.helpers.DomHelper, which can't be had.
 */
package com.tibco.xml.soap.helpers;

import com.tibco.xml.data.XmlEmitter;

public class DomHelper {
	public static org.w3c.dom.Document newDocument() throws org.xml.sax.SAXException {
		throw new UnsupportedOperationException("newDocument");
	}
	public static void writeElement(org.w3c.dom.Element arg0, XmlEmitter arg1) {
		throw new UnsupportedOperationException("writeElement");
	}
}
