/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap11;

import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapStyle_12;

/**
 * The style of a soap:binding or soap:operation. The same instances serve SOAP 1.1 and SOAP 1.2,
 * so styles compare by identity; toString gives "document", "rpc" or "" for NONE.
 */
public interface WsSoapStyle {
	public static final WsSoapStyle DOCUMENT = new WsSoapStyle_12.Value("document");
	public static final WsSoapStyle NONE = new WsSoapStyle_12.Value("");
	public static final WsSoapStyle RPC = new WsSoapStyle_12.Value("rpc");
}
