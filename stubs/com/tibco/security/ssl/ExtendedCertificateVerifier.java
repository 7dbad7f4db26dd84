/*
 * Stand-in for the maker's com.tibco.security.ssl.ExtendedCertificateVerifier, which can't be had.
 */
package com.tibco.security.ssl;

import com.tibco.security.Cert;
import com.tibco.security.TrustedCerts;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a chain that the JDK's PKIX trust manager accepts with the certificates of a TrustedCerts as
 * its anchors. The trusted set is read at each check, so certificates added later count.
 */
public class ExtendedCertificateVerifier implements CertificateVerifier {
	private final TrustedCerts trusted;

	/**
	 * @param trusted the trust anchors
	 * @param options unused (callers pass null)
	 */
	public ExtendedCertificateVerifier(TrustedCerts trusted, Object options) {
		this.trusted = trusted;
	}

	public void verify(X509Certificate[] chain, String authType) throws CertificateException {
		Cert[] anchors = trusted.getCertificateList();
		if (anchors == null || anchors.length == 0) {
			throw new CertificateException("No trusted certificates");
		}
		try {
			KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
			ks.load(null, null);
			for (int i = 0; i < anchors.length; i++) {
				ks.setCertificateEntry("trusted" + i, anchors[i].getCertificate());
			}
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
			tmf.init(ks);
			TrustManager[] tms = tmf.getTrustManagers();
			for (int i = 0; i < tms.length; i++) {
				if (tms[i] instanceof X509TrustManager) {
					((X509TrustManager) tms[i]).checkServerTrusted(chain, authType);
					return;
				}
			}
		} catch (CertificateException e) {
			throw e;
		} catch (Exception e) {
			throw new CertificateException(e.toString(), e);
		}
		throw new CertificateException("No X.509 trust manager");
	}
}
