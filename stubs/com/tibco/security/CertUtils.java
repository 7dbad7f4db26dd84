/*
 * Stand-in for the maker's com.tibco.security.CertUtils, which can't be had.
 */
package com.tibco.security;

public class CertUtils {
	public static Cert[] streamToCerts(java.io.InputStream arg0) {
		throw new UnsupportedOperationException("streamToCerts");
	}
}
