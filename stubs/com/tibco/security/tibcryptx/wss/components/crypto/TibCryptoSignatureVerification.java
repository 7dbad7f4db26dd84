/*
 * Stand-in for the maker's com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoSignatureVerification, which can't be had.
 */
package com.tibco.security.tibcryptx.wss.components.crypto;

import com.tibco.security.Identity;
import com.tibco.security.TrustedCerts;

/**
 * The crypto that verifies signatures: it finds the signer's certificate among the certificates of the
 * given key store and the trusted certificates, and accepts a certificate carried in the message only
 * if it is one of them or chains up to one of them.
 */
public class TibCryptoSignatureVerification extends KeyStoreCrypto {
	public TibCryptoSignatureVerification(Identity identity, TrustedCerts trusted, java.security.KeyStore keyStore) {
		super(identity, certificateStore(keyStore, trusted), true);
	}

	public TibCryptoSignatureVerification(TrustedCerts trusted) {
		this(null, trusted, null);
	}
}
