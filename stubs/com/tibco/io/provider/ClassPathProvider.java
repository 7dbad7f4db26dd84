/*
 * Stand-in for the maker's com.tibco.io.provider.ClassPathProvider, which can't be had.
 */
package com.tibco.io.provider;

public class ClassPathProvider implements StreamProvider {
	public ClassPathProvider(Class arg0) {
	}
	public java.io.InputStream getStreamAtPath(String arg0) {
		throw new UnsupportedOperationException("getStreamAtPath");
	}
}
