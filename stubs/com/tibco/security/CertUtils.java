/*
 * Stand-in for the maker's com.tibco.security.CertUtils, which can't be had.
 */
package com.tibco.security;

import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Certificate helpers over the JDK's X.509 certificate factory.
 */
public class CertUtils {
	/**
	 * Every certificate in the stream: DER, PEM (one or several) or a PKCS#7 bundle.
	 */
	public static Cert[] streamToCerts(java.io.InputStream in) throws CertificateException {
		List certs = new ArrayList();
		for (Iterator i = CertificateFactory.getInstance("X.509").generateCertificates(in).iterator(); i.hasNext();) {
			Certificate c = (Certificate) i.next();
			if (c instanceof X509Certificate) {
				certs.add(new DefaultCert((X509Certificate) c));
			}
		}
		return (Cert[]) certs.toArray(new Cert[certs.size()]);
	}
}
