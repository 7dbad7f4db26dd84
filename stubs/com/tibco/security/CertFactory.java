/*
 * Stand-in for the maker's com.tibco.security.CertFactory, which can't be had.
 */
package com.tibco.security;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

/**
 * Reads one certificate, DER, PEM or bare base64 text (as a token element holds it), with the JDK's
 * X.509 certificate factory.
 */
public class CertFactory {
	public static Cert createCert(InputStream in) throws CertificateException {
		InputStream b = new BufferedInputStream(in);
		try {
			b.mark(1);
			int first = b.read();
			b.reset();
			// DER starts with a SEQUENCE tag, PEM with its "-----BEGIN" line; anything else is bare base64.
			if (first != 0x30 && first != '-') {
				b = Base64.getMimeDecoder().wrap(b);
			}
		} catch (IOException e) {
			throw new CertificateException("Could not read certificate: " + e.getMessage(), e);
		}
		return new DefaultCert((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(b));
	}
}
