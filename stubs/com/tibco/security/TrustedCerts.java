/*
 * Stand-in for the maker's com.tibco.security.TrustedCerts, which can't be had.
 */
package com.tibco.security;

/**
 * A set of trusted certificates. An alias is matched against a certificate's subject name.
 */
public interface TrustedCerts {
	void addCertificate(Cert cert) throws AXSecurityException;
	Cert[] getCertificateList();
	java.util.Iterator getCertificates(String alias) throws AXSecurityException;
	Cert getUserCertificate(String alias) throws AXSecurityException;
	void init(Cert[] certs) throws AXSecurityException;
	void init(java.io.InputStream in, String format) throws java.io.IOException, AXSecurityException;
	void removeCertificate(Cert cert) throws AXSecurityException;
	void removeCertificate(String alias) throws AXSecurityException;
	void write(java.io.OutputStream out, String format) throws java.io.IOException, AXSecurityException;
}
