/*
 * Stand-in for the maker's com.tibco.security.tibcryptx.util.TibcryptXUtil, which can't be had.
 */
package com.tibco.security.tibcryptx.util;

public class TibcryptXUtil {
	public static boolean hasSKI(java.security.cert.X509Certificate arg0) {
		throw new UnsupportedOperationException("hasSKI");
	}
}
