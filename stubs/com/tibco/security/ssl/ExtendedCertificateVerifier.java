/*
 * Stand-in for the maker's com.tibco.security.ssl.ExtendedCertificateVerifier, which can't be had.
 */
package com.tibco.security.ssl;

import com.tibco.security.TrustedCerts;

public class ExtendedCertificateVerifier implements CertificateVerifier {
	public ExtendedCertificateVerifier(TrustedCerts arg0, Object arg1) {
	}
}
