/*
 * Part of the stand-in for the maker's com.tibco.security package: the Cert that its factories make.
 */
package com.tibco.security;

import java.security.cert.X509Certificate;

/**
 * A Cert holding one JDK X.509 certificate. Two are equal when their certificates are.
 */
public class DefaultCert implements Cert {
	private final X509Certificate certificate;

	public DefaultCert(X509Certificate certificate) {
		this.certificate = certificate;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	public boolean equals(Object o) {
		return o instanceof Cert && certificate.equals(((Cert) o).getCertificate());
	}

	public int hashCode() {
		return certificate.hashCode();
	}

	public String toString() {
		return certificate.getSubjectX500Principal().getName();
	}
}
