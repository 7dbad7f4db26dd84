/*
 * Stand-in for the maker's com.tibco.xml.soap.api.transport.TransportUri, which can't be had.
 */
package com.tibco.xml.soap.api.transport;

/**
 * The URI a message was sent to.
 */
public interface TransportUri {
	/** The path with its query, as java.net.URL.getFile gives it. */
	String getFile();
	String getHost();
	/** The port, or -1 when the URI names none. */
	int getPort();
	String getScheme();
}
