/*
 * Stand-in for the maker's com.tibco.security.swi.tibcryptx.wss.factory.PolicyVerifierFactory, which can't be had.
 */
package com.tibco.security.swi.tibcryptx.wss.factory;

import com.tibco.security.swi.tibcryptx.wss.PolicyVerifier;

public class PolicyVerifierFactory {
	public static PolicyVerifier getInstance(org.w3c.dom.Document arg0, Object arg1, Object arg2) {
		throw new UnsupportedOperationException("getInstance");
	}
}
