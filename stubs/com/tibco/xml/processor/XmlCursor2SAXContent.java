/*
 * Stand-in for the maker's com.tibco.xml.processor.XmlCursor2SAXContent, which can't be had.
 */
package com.tibco.xml.processor;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.NamespaceContext;

public class XmlCursor2SAXContent {
	public static void streamDocument(XmlCursor arg0, NamespaceContext arg1, org.xml.sax.ContentHandler arg2) throws org.xml.sax.SAXException {
		throw new UnsupportedOperationException("streamDocument");
	}
	public static void streamDocument(XmlCursor arg0, org.xml.sax.ContentHandler arg1) throws org.xml.sax.SAXException {
		throw new UnsupportedOperationException("streamDocument");
	}
}
