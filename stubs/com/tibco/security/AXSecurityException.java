/*
 * Stand-in for the maker's com.tibco.security.AXSecurityException, which can't be had.
 */
package com.tibco.security;

/**
 * A failure in a security operation: a key store, a certificate or a TLS handshake.
 */
public class AXSecurityException extends Exception {
	public AXSecurityException() {
	}

	public AXSecurityException(String message) {
		super(message);
	}

	public AXSecurityException(String message, Throwable cause) {
		super(message, cause);
	}
}
