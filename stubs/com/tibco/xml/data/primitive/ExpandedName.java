/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.ExpandedName, which can't be had.
 */
package com.tibco.xml.data.primitive;

public class ExpandedName {
	public String localName;
	public ExpandedName(String arg0) {
	}
	public ExpandedName(String arg0, String arg1) {
	}
	public String getLocalName() {
		throw new UnsupportedOperationException("getLocalName");
	}
	public String getNamespaceURI() {
		throw new UnsupportedOperationException("getNamespaceURI");
	}
	public ExpandedName getTypeName() {
		throw new UnsupportedOperationException("getTypeName");
	}
	public static ExpandedName makeName(String arg0) {
		throw new UnsupportedOperationException("makeName");
	}
	public static ExpandedName makeName(String arg0, String arg1) {
		throw new UnsupportedOperationException("makeName");
	}
}
