/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsNamespaceProvider, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

public interface WsNamespaceProvider {
	WsNamespace getNamespace(String arg0);
}
