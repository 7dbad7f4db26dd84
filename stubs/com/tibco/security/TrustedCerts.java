/*
 * Stand-in for the maker's com.tibco.security.TrustedCerts, which can't be had.
 */
package com.tibco.security;

public interface TrustedCerts {
	void addCertificate(Cert arg0) throws AXSecurityException;
	Cert[] getCertificateList();
	java.util.Iterator getCertificates(String arg0) throws AXSecurityException;
	Cert getUserCertificate(String arg0) throws AXSecurityException;
	void init(Cert[] arg0) throws AXSecurityException;
	void init(java.io.InputStream arg0, String arg1) throws java.io.IOException, AXSecurityException;
	void removeCertificate(Cert arg0) throws AXSecurityException;
	void removeCertificate(String arg0) throws AXSecurityException;
	void write(java.io.OutputStream arg0, String arg1) throws java.io.IOException, AXSecurityException;
}
