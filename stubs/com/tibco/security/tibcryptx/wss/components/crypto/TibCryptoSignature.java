/*
 * Stand-in for the maker's com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoSignature, which can't be had.
 */
package com.tibco.security.tibcryptx.wss.components.crypto;

import com.tibco.security.Identity;

import java.security.cert.X509Certificate;

import org.apache.ws.security.WSSecurityException;

/**
 * The signing crypto of an identity: its key store, with the identity's signing key under the
 * reserved alias (see KeyStoreCrypto).
 */
public class TibCryptoSignature extends KeyStoreCrypto implements org.apache.ws.security.components.crypto.Crypto {
	public TibCryptoSignature(Identity identity, java.security.KeyStore keyStore) {
		super(identity, keyStore, false);
	}

	/** True if both sign with the same public key. */
	public boolean sameKey(TibCryptoSignature other) {
		try {
			X509Certificate[] mine = getCertificates(SIGNING_KEY_ALIAS);
			X509Certificate[] theirs = other.getCertificates(SIGNING_KEY_ALIAS);
			return mine != null && theirs != null && mine.length > 0 && theirs.length > 0
					&& mine[0].getPublicKey().equals(theirs[0].getPublicKey());
		} catch (WSSecurityException e) {
			return false;
		}
	}
}
