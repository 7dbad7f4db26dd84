/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.QName, which can't be had.
 */
package com.tibco.xml.data.primitive;

public class QName {
	public QName(String arg0) {
	}
	public static QName compile(String arg0) throws XmlAtomicValueParseException {
		throw new UnsupportedOperationException("compile");
	}
	public ExpandedName getExpandedName(PrefixToNamespaceResolver arg0) {
		throw new UnsupportedOperationException("getExpandedName");
	}
	public String getLocalName() {
		throw new UnsupportedOperationException("getLocalName");
	}
	public String getPrefix() {
		throw new UnsupportedOperationException("getPrefix");
	}
}
