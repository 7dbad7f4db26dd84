/*
 * Stand-in for the maker's com.tibco.tibrv.Tibrv, which can't be had.
 */
package com.tibco.tibrv;

public class Tibrv {
	public static void close() {
		throw new UnsupportedOperationException("close");
	}
	public static void open(int arg0) {
		throw new UnsupportedOperationException("open");
	}
}
