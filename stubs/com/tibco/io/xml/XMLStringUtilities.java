/*
 * Stand-in for the maker's com.tibco.io.xml.XMLStringUtilities, which can't be had.
 */
package com.tibco.io.xml;

/**
 * XML string helpers.
 */
public class XMLStringUtilities {
	/** The attribute name declaring the prefix: "xmlns" for "" (or null), else "xmlns:" + prefix. */
	public static String xmlns(String prefix) {
		return prefix == null || prefix.length() == 0 ? "xmlns" : "xmlns:" + prefix;
	}
}
