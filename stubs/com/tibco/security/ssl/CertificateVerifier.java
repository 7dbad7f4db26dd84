/*
 * Stand-in for the maker's com.tibco.security.ssl.CertificateVerifier, which can't be had.
 */
package com.tibco.security.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Decides whether a peer's certificate chain is trusted; SSLFactory's clients call it during the
 * handshake.
 */
public interface CertificateVerifier {
	/**
	 * @param chain the peer's chain, its own certificate first
	 * @param authType the key exchange, as the JDK's trust managers get it
	 * @throws CertificateException when the chain is not trusted
	 */
	void verify(X509Certificate[] chain, String authType) throws CertificateException;
}
