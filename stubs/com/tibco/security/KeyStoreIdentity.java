/*
 * Part of the stand-in for the maker's com.tibco.security package: the Identity that IdentityFactory makes.
 */
package com.tibco.security;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * An Identity over a loaded JDK KeyStore; the signing certificate is that of its first key entry.
 */
public class KeyStoreIdentity implements Identity {
	private final KeyStore keyStore;
	private final char[] password;

	public KeyStoreIdentity(KeyStore keyStore, char[] password) {
		this.keyStore = keyStore;
		this.password = password;
	}

	/** The key store, for key managers. */
	public KeyStore getKeyStore() {
		return keyStore;
	}

	public Enumeration getAliases() throws AXSecurityException {
		try {
			return keyStore.aliases();
		} catch (KeyStoreException e) {
			throw new AXSecurityException(e.toString(), e);
		}
	}

	public java.security.cert.Certificate getCertificate(String alias) throws AXSecurityException {
		try {
			return keyStore.getCertificate(alias);
		} catch (KeyStoreException e) {
			throw new AXSecurityException(e.toString(), e);
		}
	}

	public char[] getPassword() {
		return password;
	}

	public Cert getSigningCertificate() {
		try {
			for (Enumeration e = keyStore.aliases(); e.hasMoreElements();) {
				String alias = (String) e.nextElement();
				if (keyStore.isKeyEntry(alias) && keyStore.getCertificate(alias) instanceof X509Certificate) {
					return new DefaultCert((X509Certificate) keyStore.getCertificate(alias));
				}
			}
		} catch (KeyStoreException e) {
			// an unloaded store has no certificate
		}
		return null;
	}
}
