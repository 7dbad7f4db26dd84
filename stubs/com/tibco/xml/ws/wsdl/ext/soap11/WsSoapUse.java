/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap11;

import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapUse_12;

/**
 * The use of a soap:body, soap:header or soap:fault. The same two instances serve SOAP 1.1 and
 * SOAP 1.2, so uses compare by identity; toString gives "literal" or "encoded".
 */
public interface WsSoapUse {
	public static final WsSoapUse ENCODED = new WsSoapUse_12.Value("encoded");
	public static final WsSoapUse LITERAL = new WsSoapUse_12.Value("literal");
}
