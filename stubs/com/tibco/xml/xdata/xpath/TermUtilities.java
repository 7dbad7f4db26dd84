/*
 * Stand-in for the maker's com.tibco.xml.xdata.xpath.TermUtilities, which can't be had.
 */
package com.tibco.xml.xdata.xpath;

public class TermUtilities {
	public static int multiplyCardinality(int arg0, int arg1) {
		throw new UnsupportedOperationException("multiplyCardinality");
	}
}
