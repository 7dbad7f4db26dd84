/*
 * Stand-in for the maker's com.tibco.util.coll.Iterators, which can't be had.
 */
package com.tibco.util.coll;

public class Iterators {
	public static final java.util.Iterator EMPTY = null;
	public static java.util.List getList(java.util.Iterator arg0) {
		throw new UnsupportedOperationException("getList");
	}
}
