/*
 * Stand-in for the maker's com.tibco.security.ssl.SSLFactory, which can't be had.
 */
package com.tibco.security.ssl;

import com.tibco.security.Identity;

public class SSLFactory {
	public SSLClient createSSLClient(Identity arg0, CertificateVerifier arg1, String[] arg2, java.io.PrintStream arg3) {
		throw new UnsupportedOperationException("createSSLClient");
	}
	public static SSLFactory getInstance() {
		throw new UnsupportedOperationException("getInstance");
	}
	public String[] getSupportedCipherSuites() {
		throw new UnsupportedOperationException("getSupportedCipherSuites");
	}
}
