/*
 * Stand-in for the maker's com.tibco.io.uri.URI, which can't be had.
 */
package com.tibco.io.uri;

public class URI {
	public URI(String arg0) {
	}
	public String getFullName() {
		throw new UnsupportedOperationException("getFullName");
	}
}
