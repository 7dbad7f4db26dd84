/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.XmlTypedValue, which can't be had.
 */
package com.tibco.xml.data.primitive;

/**
 * A typed atomic value held by a text node. toString() gives its lexical form.
 */
public interface XmlTypedValue {
	/**
	 * The value as bytes of xs:base64Binary.
	 *
	 * @throws IllegalArgumentException when the lexical form is not base64
	 */
	byte[] castAsBase64Binary();
}
