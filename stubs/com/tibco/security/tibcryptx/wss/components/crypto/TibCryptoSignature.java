/*
 * Stand-in for the maker's com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoSignature, which can't be had.
 */
package com.tibco.security.tibcryptx.wss.components.crypto;

import com.tibco.security.Identity;

public class TibCryptoSignature extends org.apache.ws.security.components.crypto.CryptoBase implements org.apache.ws.security.components.crypto.Crypto {
	public TibCryptoSignature(Identity arg0, java.security.KeyStore arg1) {
	}
	public boolean sameKey(TibCryptoSignature arg0) {
		throw new UnsupportedOperationException("sameKey");
	}
	protected String getCryptoProvider() {
		return null;
	}
	public String getDefaultX509Alias() {
		return null;
	}
}
