/*
 * Stand-in for the maker's com.tibco.security.swi.tibcryptx.excp.wss.NotConformToWssPolicyException, which can't be had.
 */
package com.tibco.security.swi.tibcryptx.excp.wss;

public class NotConformToWssPolicyException extends Exception {
	public int getErrCode() {
		throw new UnsupportedOperationException("getErrCode");
	}
}
