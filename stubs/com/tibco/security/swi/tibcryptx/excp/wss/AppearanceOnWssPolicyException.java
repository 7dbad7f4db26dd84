/*
 * Stand-in for the maker's com.tibco.security.swi.tibcryptx.excp.wss.AppearanceOnWssPolicyException, which can't be had.
 */
package com.tibco.security.swi.tibcryptx.excp.wss;

public class AppearanceOnWssPolicyException extends Exception {
	public int getErrCode() {
		throw new UnsupportedOperationException("getErrCode");
	}
}
