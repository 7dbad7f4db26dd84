/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapStyle_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

public interface WsSoapStyle_12 {
	public static final WsSoapStyle_12 DOCUMENT = null;
	public static final WsSoapStyle_12 RPC = null;
}
