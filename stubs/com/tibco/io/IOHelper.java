/*
 * Stand-in for the maker's com.tibco.io.IOHelper, which can't be had.
 */
package com.tibco.io;

public class IOHelper {
	public static int getUrlPort(java.net.URL arg0) {
		throw new UnsupportedOperationException("getUrlPort");
	}
}
