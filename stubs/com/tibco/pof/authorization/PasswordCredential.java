/*
 * Stand-in for the maker's com.tibco.pof.authorization.PasswordCredential, which can't be had.
 */
package com.tibco.pof.authorization;

import java.security.MessageDigest;

/**
 * A password, kept so that it can be read back (for password digests). Two are equal when their
 * passwords are.
 */
public class PasswordCredential implements Credential, RetrievableCredential {
	private final char[] password;

	public PasswordCredential(char[] password) {
		this.password = password.clone();
	}

	public char[] getClearText() {
		return password.clone();
	}

	public boolean equals(Object o) {
		if (!(o instanceof PasswordCredential)) {
			return false;
		}
		try {
			return MessageDigest.isEqual(new String(password).getBytes("UTF-8"),
					new String(((PasswordCredential) o).password).getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public int hashCode() {
		return 1;
	}
}
