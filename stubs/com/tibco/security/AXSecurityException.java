/*
 * Stand-in for the maker's com.tibco.security.AXSecurityException, which can't be had.
 */
package com.tibco.security;

public class AXSecurityException extends Exception {
}
