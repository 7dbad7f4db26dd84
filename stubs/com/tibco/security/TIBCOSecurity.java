/*
 * Stand-in for the maker's com.tibco.security.TIBCOSecurity, which can't be had.
 */
package com.tibco.security;

public class TIBCOSecurity {
	public static void initProvider(String arg0) throws AXSecurityException {
		throw new UnsupportedOperationException("initProvider");
	}
}
