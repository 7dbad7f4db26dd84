/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsImport, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

public interface WsImport {
	String getLocationURI();
}
