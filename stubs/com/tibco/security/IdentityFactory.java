/*
 * Stand-in for the maker's com.tibco.security.IdentityFactory, which can't be had.
 */
package com.tibco.security;

import java.security.KeyStore;

/**
 * Loads an identity from a key store file.
 */
public class IdentityFactory {
	/**
	 * @param type the key store type, e.g. PKCS12, JKS or BKS; null means PKCS12
	 */
	public static Identity createIdentity(java.io.FileInputStream in, String type, char[] password)
			throws AXSecurityException {
		try {
			KeyStore ks = KeyStore.getInstance(type == null ? "PKCS12" : type);
			ks.load(in, password);
			return new KeyStoreIdentity(ks, password);
		} catch (Exception e) {
			throw new AXSecurityException("Cannot load the identity: " + e, e);
		}
	}
}
