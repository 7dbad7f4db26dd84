/*
 * Stand-in for the maker's com.tibco.security.swi.tibcryptx.wss.PolicyVerifier, which can't be had.
 */
package com.tibco.security.swi.tibcryptx.wss;

import com.tibco.security.swi.tibcryptx.excp.wss.AppearanceOnWssPolicyException;
import com.tibco.security.swi.tibcryptx.excp.wss.NotConformToWssPolicyException;

/**
 * Checks a secured SOAP message, as received and before any decryption, against what a policy requires.
 * The checks look at the message's structure only; no signature is verified here. DomPolicyVerifier
 * gives the meaning of the flags and the error codes.
 */
public interface PolicyVerifier {
	void checkTimestamp(int mode, int maxAgeSeconds) throws NotConformToWssPolicyException;
	boolean hasUsernameTokenBlock();
	boolean hasWssElements();
	boolean isBodyEncrypted();
	boolean isBodySigned();
	void verifyAappearance(int authentication, int encryption, int signature, int timestamp) throws AppearanceOnWssPolicyException;
	void verifyAuthentication(int tokenTypes, int options) throws NotConformToWssPolicyException;
	void verifyConfidentiality(int algorithms, javax.xml.namespace.QName[] elements) throws NotConformToWssPolicyException;
	void verifyIntegrity(int tokenTypesAndAlgorithms, javax.xml.namespace.QName[] elements) throws NotConformToWssPolicyException;
}
