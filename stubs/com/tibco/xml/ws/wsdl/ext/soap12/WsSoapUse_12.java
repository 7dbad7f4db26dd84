/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapUse_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

public interface WsSoapUse_12 {
	public static final WsSoapUse_12 ENCODED = null;
	public static final WsSoapUse_12 LITERAL = null;
}
