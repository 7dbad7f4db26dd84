/*
 * Stand-in for the maker's com.tibco.security.ObfuscationEngine, which can't be had.
 */
package com.tibco.security;

public class ObfuscationEngine {
	/**
	 * Decodes nothing: the maker's obfuscation format is not reproduced here, so an obfuscated value
	 * is refused.
	 */
	public static char[] decrypt(String value) {
		throw new UnsupportedOperationException("Obfuscated values are not decoded by this stand-in");
	}
}
