/*
 * Stand-in for the maker's com.tibco.xml.xdata.xpath.TermUtilities, which can't be had.
 */
package com.tibco.xml.xdata.xpath;

/**
 * Occurrence arithmetic; Integer.MAX_VALUE means "unbounded".
 */
public class TermUtilities {
	/**
	 * The product of two occurrence bounds: 0 if either is 0, unbounded if either is unbounded
	 * (or the product overflows).
	 */
	public static int multiplyCardinality(int a, int b) {
		if (a == 0 || b == 0) {
			return 0;
		}
		if (a == Integer.MAX_VALUE || b == Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		long product = (long) a * (long) b;
		return product >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) product;
	}
}
