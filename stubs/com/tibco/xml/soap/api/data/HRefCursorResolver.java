/*
 * Stand-in for the maker's com.tibco.xml.soap.api.data.HRefCursorResolver, which can't be had.
 */
package com.tibco.xml.soap.api.data;

import com.tibco.xml.data.cursor.XmlCursor;

/**
 * Resolves the SOAP-encoding references of a message (href="#id", or a SOAP 1.2 ref="id").
 */
public interface HRefCursorResolver {
	/**
	 * A fresh cursor on the element of the message whose id is the reference (a leading '#' is
	 * ignored), or null when there is none.
	 */
	XmlCursor resolve(String href);
}
