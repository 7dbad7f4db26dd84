/*
 * Part of the stand-in for the maker's com.tibco.security.tibcryptx.wss.components.crypto package:
 * the WSS4J Crypto over a JDK KeyStore that its classes share.
 */
package com.tibco.security.tibcryptx.wss.components.crypto;

import com.tibco.security.Cert;
import com.tibco.security.Identity;
import com.tibco.security.TrustedCerts;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.CryptoBase;

/**
 * A WSS4J crypto on WSS4J's CryptoBase over a JDK key store.
 * <p>
 * The alias "16c73ab6-b892-458f-abf5-2f875f74882e" with the password "&lt;key-manager-password&gt;"
 * stands for the identity's signing key: its certificate chain and its private key under the
 * identity's password.
 * <p>
 * When made to check trust, every certificate that the engine reads from a message (a binary security
 * token or an embedded certificate) must be one of the store's certificates or chain up to one of
 * them (PKIX, no revocation check); otherwise the token fails with FAILED_AUTHENTICATION. WSS4J 1.5
 * leaves this check to the crypto.
 */
class KeyStoreCrypto extends CryptoBase {
	static final String SIGNING_KEY_ALIAS = "16c73ab6-b892-458f-abf5-2f875f74882e";
	static final String SIGNING_KEY_PASSWORD = "<key-manager-password>";

	private final Identity identity;
	private final boolean checkTrust;

	KeyStoreCrypto(Identity identity, KeyStore keyStore, boolean checkTrust) {
		this.identity = identity;
		this.checkTrust = checkTrust;
		setKeyStore(keyStore != null ? keyStore : emptyStore());
	}

	/**
	 * A store of certificates only: every certificate of the given store (under its own alias) and the
	 * trusted certificates, so that the engine finds a signer by subject key identifier, issuer and
	 * serial number or certificate among them.
	 */
	static KeyStore certificateStore(KeyStore keyStore, TrustedCerts trusted) {
		KeyStore store = emptyStore();
		try {
			if (keyStore != null) {
				for (Enumeration e = keyStore.aliases(); e.hasMoreElements();) {
					String alias = (String) e.nextElement();
					if (keyStore.getCertificate(alias) != null) {
						store.setCertificateEntry(alias, keyStore.getCertificate(alias));
					}
				}
			}
			Cert[] certs = trusted != null ? trusted.getCertificateList() : new Cert[0];
			for (int i = 0; i < certs.length; i++) {
				X509Certificate c = certs[i].getCertificate();
				if (c != null && store.getCertificateAlias(c) == null) {
					store.setCertificateEntry("trusted-" + i, c);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot build the certificate store: " + e, e);
		}
		return store;
	}

	private static KeyStore emptyStore() {
		try {
			KeyStore store = KeyStore.getInstance("JKS");
			store.load(null, null);
			return store;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create an empty key store: " + e, e);
		}
	}

	protected String getCryptoProvider() {
		return null;
	}

	public synchronized CertificateFactory getCertificateFactory() throws WSSecurityException {
		try {
			return CertificateFactory.getInstance("X.509");
		} catch (Exception e) {
			throw new WSSecurityException(WSSecurityException.FAILURE, "unsupportedCertType", null, e);
		}
	}

	/** The alias of the identity's signing key in the store, or null. */
	public String getDefaultX509Alias() {
		if (identity == null || identity.getSigningCertificate() == null) {
			return null;
		}
		try {
			return getAliasForX509Cert(identity.getSigningCertificate().getCertificate());
		} catch (WSSecurityException e) {
			return null;
		}
	}

	public X509Certificate[] getCertificates(String alias) throws WSSecurityException {
		return super.getCertificates(SIGNING_KEY_ALIAS.equals(alias) ? getDefaultX509Alias() : alias);
	}

	public PrivateKey getPrivateKey(String alias, String password) throws Exception {
		if (SIGNING_KEY_ALIAS.equals(alias) && SIGNING_KEY_PASSWORD.equals(password) && identity != null) {
			return super.getPrivateKey(getDefaultX509Alias(), new String(identity.getPassword()));
		}
		return super.getPrivateKey(alias, password);
	}

	public X509Certificate loadCertificate(InputStream in) throws WSSecurityException {
		X509Certificate cert = super.loadCertificate(in);
		if (checkTrust) {
			checkTrusted(new X509Certificate[] { cert });
		}
		return cert;
	}

	public X509Certificate[] getX509Certificates(byte[] data, boolean reverse) throws WSSecurityException {
		X509Certificate[] certs = super.getX509Certificates(data, reverse);
		if (checkTrust && certs != null && certs.length > 0) {
			checkTrusted(reverse ? reversed(certs) : certs);
		}
		return certs;
	}

	private void checkTrusted(X509Certificate[] certs) throws WSSecurityException {
		if (!validateCertPath(certs)) {
			throw new WSSecurityException(WSSecurityException.FAILED_AUTHENTICATION);
		}
	}

	/**
	 * True if the chain (leaf first) starts with a certificate of the store or is a valid PKIX path to
	 * one of them.
	 */
	public boolean validateCertPath(X509Certificate[] certs) throws WSSecurityException {
		try {
			KeyStore store = getKeyStore();
			if (store.getCertificateAlias(certs[0]) != null) {
				return true;
			}
			Set anchors = new HashSet();
			for (Enumeration e = store.aliases(); e.hasMoreElements();) {
				java.security.cert.Certificate c = store.getCertificate((String) e.nextElement());
				if (c instanceof X509Certificate) {
					anchors.add(new TrustAnchor((X509Certificate) c, null));
				}
			}
			if (anchors.isEmpty()) {
				return false;
			}
			PKIXParameters params = new PKIXParameters(anchors);
			params.setRevocationEnabled(false);
			CertPathValidator.getInstance("PKIX").validate(
					getCertificateFactory().generateCertPath(Arrays.asList(certs)), params);
			return true;
		} catch (WSSecurityException e) {
			throw e;
		} catch (Exception e) {
			return false;
		}
	}

	private static X509Certificate[] reversed(X509Certificate[] certs) {
		X509Certificate[] r = new X509Certificate[certs.length];
		for (int i = 0; i < certs.length; i++) {
			r[i] = certs[certs.length - 1 - i];
		}
		return r;
	}
}
