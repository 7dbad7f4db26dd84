/*
 * Stand-in for the maker's com.tibco.security.swi.tibcryptx.wss.factory.PolicyVerifierFactory, which can't be had.
 */
package com.tibco.security.swi.tibcryptx.wss.factory;

import com.tibco.security.swi.tibcryptx.wss.DomPolicyVerifier;
import com.tibco.security.swi.tibcryptx.wss.PolicyVerifier;

public class PolicyVerifierFactory {
	/**
	 * A verifier over the given SOAP envelope. The two other arguments are never given by the callers
	 * (always null) and are not used.
	 */
	public static PolicyVerifier getInstance(org.w3c.dom.Document document, Object unused1, Object unused2) {
		return new DomPolicyVerifier(document);
	}
}
