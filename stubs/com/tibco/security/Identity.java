/*
 * Stand-in for the maker's com.tibco.security.Identity, which can't be had.
 */
package com.tibco.security;

/**
 * A private key with its certificate chain, as held in a key store.
 */
public interface Identity {
	java.util.Enumeration getAliases() throws AXSecurityException;
	java.security.cert.Certificate getCertificate(String alias) throws AXSecurityException;
	char[] getPassword();
	Cert getSigningCertificate();
}
