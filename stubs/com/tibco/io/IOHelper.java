/*
 * Stand-in for the maker's com.tibco.io.IOHelper, which can't be had.
 */
package com.tibco.io;

public class IOHelper {
	/** The URL's port, or its protocol's default port when it names none (80 for http). */
	public static int getUrlPort(java.net.URL url) {
		int port = url.getPort();
		return port == -1 ? url.getDefaultPort() : port;
	}
}
