/*
 * Stand-in for the maker's com.tibco.security.swi.tibcryptx.wss.PolicyVerifier, which can't be had.
 */
package com.tibco.security.swi.tibcryptx.wss;

import com.tibco.security.swi.tibcryptx.excp.wss.AppearanceOnWssPolicyException;
import com.tibco.security.swi.tibcryptx.excp.wss.NotConformToWssPolicyException;
import com.tibco.xml.data.primitive.QName;

public interface PolicyVerifier {
	void checkTimestamp(int arg0, int arg1) throws NotConformToWssPolicyException;
	boolean hasUsernameTokenBlock();
	boolean hasWssElements();
	boolean isBodyEncrypted();
	boolean isBodySigned();
	void verifyAappearance(int arg0, int arg1, int arg2, int arg3) throws AppearanceOnWssPolicyException;
	void verifyAuthentication(int arg0, int arg1) throws NotConformToWssPolicyException;
	void verifyConfidentiality(int arg0, javax.xml.namespace.QName[] arg1) throws NotConformToWssPolicyException;
	void verifyIntegrity(int arg0, javax.xml.namespace.QName[] arg1) throws NotConformToWssPolicyException;
}
