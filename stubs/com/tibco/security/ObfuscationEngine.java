/*
 * Stand-in for the maker's com.tibco.security.ObfuscationEngine, which can't be had.
 */
package com.tibco.security;

public class ObfuscationEngine {
	public static char[] decrypt(String arg0) {
		throw new UnsupportedOperationException("decrypt");
	}
}
