/*
 * Stand-in for the maker's com.tibco.xml.data.context.helpers.XmlContextOnXmlCursor, which can't be had.
 */
package com.tibco.xml.data.context.helpers;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.NamespaceContext;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;

public class XmlContextOnXmlCursor implements NamespaceContext {
	public XmlContextOnXmlCursor(XmlCursor arg0) {
	}
	public String getPrefixForNamespaceURI(String arg0) throws NamespaceToPrefixResolver.NamespaceNotFoundException {
		throw new UnsupportedOperationException("getPrefixForNamespaceURI");
	}
	public java.util.Iterator getPrefixes() {
		throw new UnsupportedOperationException("getPrefixes");
	}
	public String getNamespaceURIForPrefix(String arg0) throws PrefixToNamespaceResolver.PrefixNotFoundException {
		throw new UnsupportedOperationException("getNamespaceURIForPrefix");
	}
}
