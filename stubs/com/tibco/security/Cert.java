/*
 * Stand-in for the maker's com.tibco.security.Cert, which can't be had.
 */
package com.tibco.security;

/**
 * A certificate; getCertificate gives the JDK's X.509 form.
 */
public interface Cert {
	java.security.cert.X509Certificate getCertificate();
}
