/*
 * Stand-in for the maker's com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoBinaryTokenAuthentication, which can't be had.
 */
package com.tibco.security.tibcryptx.wss.components.crypto;

import com.tibco.security.TrustedCerts;

/**
 * The crypto that authenticates X.509 binary security tokens: a token's certificate must be one of the
 * trusted certificates or chain up to one of them.
 */
public class TibCryptoBinaryTokenAuthentication extends KeyStoreCrypto {
	public TibCryptoBinaryTokenAuthentication(TrustedCerts trusted) {
		super(null, certificateStore(null, trusted), true);
	}
}
