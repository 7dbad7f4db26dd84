/*
 * Stand-in for the maker's com.tibco.security.CertFactory, which can't be had.
 */
package com.tibco.security;

public class CertFactory {
	public static Cert createCert(java.io.InputStream arg0) {
		throw new UnsupportedOperationException("createCert");
	}
}
