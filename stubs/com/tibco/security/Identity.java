/*
 * Stand-in for the maker's com.tibco.security.Identity, which can't be had.
 */
package com.tibco.security;

public interface Identity {
	java.util.Enumeration getAliases() throws AXSecurityException;
	java.security.cert.Certificate getCertificate(String arg0) throws AXSecurityException;
	char[] getPassword();
	Cert getSigningCertificate();
}
