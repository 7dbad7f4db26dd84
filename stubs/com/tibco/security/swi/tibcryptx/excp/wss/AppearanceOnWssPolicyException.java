/*
 * Stand-in for the maker's com.tibco.security.swi.tibcryptx.excp.wss.AppearanceOnWssPolicyException, which can't be had.
 */
package com.tibco.security.swi.tibcryptx.excp.wss;

/**
 * A secured message that does not meet its policy, with the code of the requirement it misses (see
 * DomPolicyVerifier for the codes).
 */
public class AppearanceOnWssPolicyException extends Exception {
	private final int errCode;

	public AppearanceOnWssPolicyException(int errCode, String message) {
		super(message);
		this.errCode = errCode;
	}

	public int getErrCode() {
		return errCode;
	}
}
