/*
 * Stand-in for the maker's com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoFactory, which can't be had.
 */
package com.tibco.security.tibcryptx.wss.components.crypto;

import com.tibco.security.Identity;

public class TibCryptoFactory {
	public static org.apache.ws.security.components.crypto.Crypto getInstanceForEncryption() {
		throw new UnsupportedOperationException("getInstanceForEncryption");
	}
	public static org.apache.ws.security.components.crypto.Crypto getInstanceForSignature(Identity arg0, java.security.KeyStore arg1) {
		throw new UnsupportedOperationException("getInstanceForSignature");
	}
}
