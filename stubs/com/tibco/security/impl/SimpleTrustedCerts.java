/*
 * Stand-in for the maker's com.tibco.security.impl.SimpleTrustedCerts, which can't be had.
 */
package com.tibco.security.impl;

import com.tibco.security.AXSecurityException;
import com.tibco.security.Cert;
import com.tibco.security.TrustedCerts;

public class SimpleTrustedCerts implements TrustedCerts {
	public SimpleTrustedCerts() {
	}
	public void addCertificate(Cert arg0) throws AXSecurityException {
		throw new UnsupportedOperationException("addCertificate");
	}
	public Cert[] getCertificateList() {
		throw new UnsupportedOperationException("getCertificateList");
	}
	public java.util.Iterator getCertificates(String arg0) throws AXSecurityException {
		throw new UnsupportedOperationException("getCertificates");
	}
	public Cert getUserCertificate(String arg0) throws AXSecurityException {
		throw new UnsupportedOperationException("getUserCertificate");
	}
	public void init(Cert[] arg0) throws AXSecurityException {
		throw new UnsupportedOperationException("init");
	}
	public void init(java.io.InputStream arg0, String arg1) throws java.io.IOException, AXSecurityException {
		throw new UnsupportedOperationException("init");
	}
	public void removeCertificate(Cert arg0) throws AXSecurityException {
		throw new UnsupportedOperationException("removeCertificate");
	}
	public void removeCertificate(String arg0) throws AXSecurityException {
		throw new UnsupportedOperationException("removeCertificate");
	}
	public void write(java.io.OutputStream arg0, String arg1) throws java.io.IOException, AXSecurityException {
		throw new UnsupportedOperationException("write");
	}
}
