/*
 * Stand-in for the maker's com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoBinaryTokenAuthentication, which can't be had.
 */
package com.tibco.security.tibcryptx.wss.components.crypto;

import com.tibco.security.TrustedCerts;

public class TibCryptoBinaryTokenAuthentication {
	public TibCryptoBinaryTokenAuthentication(TrustedCerts arg0) {
	}
}
