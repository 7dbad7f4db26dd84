/*
 * Stand-in for the maker's com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoSignatureVerification, which can't be had.
 */
package com.tibco.security.tibcryptx.wss.components.crypto;

import com.tibco.security.Identity;
import com.tibco.security.TrustedCerts;

public class TibCryptoSignatureVerification {
	public TibCryptoSignatureVerification(Identity arg0, TrustedCerts arg1, java.security.KeyStore arg2) {
	}
	public TibCryptoSignatureVerification(TrustedCerts arg0) {
	}
}
