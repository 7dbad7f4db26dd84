/*
 * Stand-in for the maker's com.tibco.io.xml.XMLStringUtilities, which can't be had.
 */
package com.tibco.io.xml;

public class XMLStringUtilities {
	public static String xmlns(String arg0) {
		throw new UnsupportedOperationException("xmlns");
	}
}
