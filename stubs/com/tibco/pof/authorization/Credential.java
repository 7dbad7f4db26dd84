/*
 * Stand-in for the maker's com.tibco.pof.authorization.Credential, which can't be had.
 */
package com.tibco.pof.authorization;

public interface Credential {
}
