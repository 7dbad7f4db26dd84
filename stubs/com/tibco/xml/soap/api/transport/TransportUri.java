/*
 * Stand-in for the maker's com.tibco.xml.soap.api.transport.TransportUri, which can't be had.
 */
package com.tibco.xml.soap.api.transport;

public interface TransportUri {
	String getFile();
	String getHost();
	int getPort();
	String getScheme();
}
