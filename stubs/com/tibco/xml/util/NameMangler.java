/*
 * Stand-in for the maker's com.tibco.xml.util.NameMangler, which can't be had.
 */
package com.tibco.xml.util;

public class NameMangler {
	public static String mangle(String arg0) {
		throw new UnsupportedOperationException("mangle");
	}
}
