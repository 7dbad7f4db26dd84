/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.values.XsBase64Binary, which can't be had.
 */
package com.tibco.xml.data.primitive.values;

public class XsBase64Binary {
	public XsBase64Binary(byte[] arg0) {
	}
	public byte[] castAsBase64Binary() {
		throw new UnsupportedOperationException("castAsBase64Binary");
	}
	public static String toString(byte[] arg0) {
		throw new UnsupportedOperationException("toString");
	}
}
