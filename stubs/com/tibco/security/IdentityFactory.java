/*
 * Stand-in for the maker's com.tibco.security.IdentityFactory, which can't be had.
 */
package com.tibco.security;

public class IdentityFactory {
	public static Identity createIdentity(java.io.FileInputStream arg0, String arg1, char[] arg2) {
		throw new UnsupportedOperationException("createIdentity");
	}
}
