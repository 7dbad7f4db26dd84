/*
 * Stand-in for the maker's com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoDecryption, which can't be had.
 */
package com.tibco.security.tibcryptx.wss.components.crypto;

import com.tibco.security.Identity;

/**
 * The decryption crypto of an identity: the engine finds the recipient's key in the identity's key
 * store by the certificate the message names, and asks the password callback for its password.
 */
public class TibCryptoDecryption extends KeyStoreCrypto {
	public TibCryptoDecryption(Identity identity, java.security.KeyStore keyStore) {
		super(identity, keyStore, false);
	}
}
