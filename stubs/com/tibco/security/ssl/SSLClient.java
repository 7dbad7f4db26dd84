/*
 * Stand-in for the maker's com.tibco.security.ssl.SSLClient, which can't be had.
 */
package com.tibco.security.ssl;

import com.tibco.security.AXSecurityException;

/**
 * Makes TLS client sockets; the handshake is run by doHandshake.
 */
public interface SSLClient {
	java.net.Socket createSocket(String host, int port) throws java.io.IOException;
	java.net.Socket createSocket(String host, int port, java.net.InetAddress localHost, int localPort) throws java.io.IOException;
	java.net.Socket createSocket(java.net.Socket socket, String host, int port) throws java.io.IOException;
	/**
	 * Runs the TLS handshake; a failure, e.g. an untrusted server, is an AXSecurityException.
	 */
	void doHandshake(java.net.Socket socket, boolean closeOnFailure) throws AXSecurityException;
}
