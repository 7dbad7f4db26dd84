/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap11;

public interface WsSoapStyle {
	public static final WsSoapStyle DOCUMENT = null;
	public static final WsSoapStyle NONE = null;
	public static final WsSoapStyle RPC = null;
}
