/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.values.XsBase64Binary, which can't be had.
 */
package com.tibco.xml.data.primitive.values;

import com.tibco.xml.data.primitive.XmlTypedValue;

/**
 * An xs:base64Binary value; its lexical form is the base64 text.
 */
public class XsBase64Binary implements XmlTypedValue {
	private final byte[] bytes;

	public XsBase64Binary(byte[] bytes) {
		this.bytes = bytes == null ? new byte[0] : bytes;
	}

	public byte[] castAsBase64Binary() {
		return bytes;
	}

	public static String toString(byte[] bytes) {
		return java.util.Base64.getEncoder().encodeToString(bytes);
	}

	/** Decodes base64 text, ignoring white space; throws IllegalArgumentException if invalid. */
	static byte[] decode(String text) {
		return java.util.Base64.getDecoder().decode(text.replaceAll("\\s", ""));
	}

	public String toString() {
		return toString(bytes);
	}
}
