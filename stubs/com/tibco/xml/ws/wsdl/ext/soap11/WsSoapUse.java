/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap11;

public interface WsSoapUse {
	public static final WsSoapUse ENCODED = null;
	public static final WsSoapUse LITERAL = null;
}
