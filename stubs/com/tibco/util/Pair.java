/*
 * Stand-in for the maker's com.tibco.util.Pair, which can't be had.
 */
package com.tibco.util;

public class Pair {
	public Pair(String arg0, Object arg1) {
	}
	public Object getFirst() {
		throw new UnsupportedOperationException("getFirst");
	}
	public Object getSecond() {
		throw new UnsupportedOperationException("getSecond");
	}
}
