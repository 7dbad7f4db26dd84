/*
 * Stand-in for the maker's com.tibco.security.ssl.SSLClient, which can't be had.
 */
package com.tibco.security.ssl;

import com.tibco.security.AXSecurityException;

public interface SSLClient {
	java.net.Socket createSocket(String arg0, int arg1);
	java.net.Socket createSocket(String arg0, int arg1, java.net.InetAddress arg2, int arg3);
	java.net.Socket createSocket(java.net.Socket arg0, String arg1, int arg2);
	void doHandshake(java.net.Socket arg0, boolean arg1) throws AXSecurityException;
}
