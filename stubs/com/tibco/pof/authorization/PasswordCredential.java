/*
 * Stand-in for the maker's com.tibco.pof.authorization.PasswordCredential, which can't be had.
 */
package com.tibco.pof.authorization;

public class PasswordCredential implements Credential {
	public PasswordCredential(char[] arg0) {
	}
}
