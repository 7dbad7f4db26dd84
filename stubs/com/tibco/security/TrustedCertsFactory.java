/*
 * Stand-in for the maker's com.tibco.security.TrustedCertsFactory, which can't be had.
 */
package com.tibco.security;

import com.tibco.security.impl.SimpleTrustedCerts;

public class TrustedCertsFactory {
	/** A new, empty set of trusted certificates. */
	public static TrustedCerts createTrustedCerts() {
		return new SimpleTrustedCerts();
	}
}
