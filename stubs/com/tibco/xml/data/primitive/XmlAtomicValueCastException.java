/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.XmlAtomicValueCastException, which can't be had.
 */
package com.tibco.xml.data.primitive;

public class XmlAtomicValueCastException extends Exception {
	public XmlAtomicValueCastException() {
	}

	public XmlAtomicValueCastException(String message) {
		super(message);
	}
}
