/*
 * Stand-in for the maker's com.tibco.pof.authorization.RetrievableCredential, which can't be had.
 */
package com.tibco.pof.authorization;

public interface RetrievableCredential {
	char[] getClearText();
}
