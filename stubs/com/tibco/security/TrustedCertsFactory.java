/*
 * Stand-in for the maker's com.tibco.security.TrustedCertsFactory, which can't be had.
 */
package com.tibco.security;

public class TrustedCertsFactory {
	public static TrustedCerts createTrustedCerts() {
		throw new UnsupportedOperationException("createTrustedCerts");
	}
}
