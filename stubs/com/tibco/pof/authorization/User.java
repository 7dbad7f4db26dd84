/*
 * Stand-in for the maker's com.tibco.pof.authorization.User, which can't be had.
 */
package com.tibco.pof.authorization;

public interface User {
	java.util.Collection getCredentials();
	boolean matchCredential(Credential arg0);
}
