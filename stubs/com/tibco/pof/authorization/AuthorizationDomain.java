/*
 * Stand-in for the maker's com.tibco.pof.authorization.AuthorizationDomain, which can't be had.
 */
package com.tibco.pof.authorization;

public class AuthorizationDomain {
	public static AuthDomain instance() {
		throw new UnsupportedOperationException("instance");
	}
}
