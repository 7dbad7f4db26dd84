/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.values.XsString, which can't be had.
 */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.XmlTypedValue;

/**
 * An xs:string value. Untyped text is also read as one.
 */
public class XsString implements XmlTypedValue {
	private final String value;

	public XsString(String value) {
		this.value = value == null ? "" : value;
	}

	/** Reads the text as base64; throws IllegalArgumentException if it is not. */
	public byte[] castAsBase64Binary() {
		return XsBase64Binary.decode(value);
	}

	public String toString() {
		return value;
	}
}
