/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.XmlAtomicValueParseException, which can't be had.
 */
package com.tibco.xml.data.primitive;

public class XmlAtomicValueParseException extends Exception {
	public XmlAtomicValueParseException() {
	}

	public XmlAtomicValueParseException(String message) {
		super(message);
	}
}
