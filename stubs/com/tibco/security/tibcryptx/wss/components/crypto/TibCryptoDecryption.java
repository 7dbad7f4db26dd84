/*
 * Stand-in for the maker's com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoDecryption, which can't be had.
 */
package com.tibco.security.tibcryptx.wss.components.crypto;

import com.tibco.security.Identity;

public class TibCryptoDecryption {
	public TibCryptoDecryption(Identity arg0, java.security.KeyStore arg1) {
	}
}
