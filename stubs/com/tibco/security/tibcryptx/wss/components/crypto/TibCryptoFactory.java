/*
 * Stand-in for the maker's com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoFactory, which can't be had.
 */
package com.tibco.security.tibcryptx.wss.components.crypto;

import com.tibco.security.Identity;

public class TibCryptoFactory {
	/**
	 * The crypto for encrypting to a given certificate: no keys of its own, only the certificate
	 * helpers (subject key identifier, encoding) that WSS4J asks for.
	 */
	public static org.apache.ws.security.components.crypto.Crypto getInstanceForEncryption() {
		return new KeyStoreCrypto(null, null, false);
	}

	public static org.apache.ws.security.components.crypto.Crypto getInstanceForSignature(Identity identity, java.security.KeyStore keyStore) {
		return new TibCryptoSignature(identity, keyStore);
	}
}
