/*
 * Stand-in for the maker's com.tibco.security.tibcryptx.util.TibcryptXUtil, which can't be had.
 */
package com.tibco.security.tibcryptx.util;

public class TibcryptXUtil {
	/** True if the certificate carries a subject key identifier extension (2.5.29.14); false for null. */
	public static boolean hasSKI(java.security.cert.X509Certificate cert) {
		return cert != null && cert.getExtensionValue("2.5.29.14") != null;
	}
}
