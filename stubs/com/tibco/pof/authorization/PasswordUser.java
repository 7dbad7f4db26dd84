/*
 * Part of the stand-in for the maker's com.tibco.pof.authorization package: the User that
 * AuthorizationDomain gives.
 */
package com.tibco.pof.authorization;

import java.util.Collection;
import java.util.Collections;

/**
 * A user with one password credential.
 */
class PasswordUser implements User {
	private final String name;
	private final PasswordCredential credential;

	PasswordUser(String name, char[] password) {
		this.name = name;
		this.credential = new PasswordCredential(password);
	}

	public String toString() {
		return name;
	}

	public Collection getCredentials() {
		return Collections.singletonList(credential);
	}

	public boolean matchCredential(Credential other) {
		return credential.equals(other);
	}
}
