/*
 * Stand-in for the maker's com.tibco.io.provider.StreamProvider, which can't be had.
 */
package com.tibco.io.provider;

public interface StreamProvider {
	java.io.InputStream getStreamAtPath(String arg0);
}
