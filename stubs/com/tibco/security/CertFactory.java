/*
 * Stand-in for the maker's com.tibco.security.CertFactory, which can't be had.
 */
package com.tibco.security;

import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Reads one certificate, DER or PEM, with the JDK's X.509 certificate factory.
 */
public class CertFactory {
	public static Cert createCert(java.io.InputStream in) throws CertificateException {
		return new DefaultCert((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in));
	}
}
