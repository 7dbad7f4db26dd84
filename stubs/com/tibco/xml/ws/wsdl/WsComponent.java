/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsComponent, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

public interface WsComponent {
	WsDocumentation getDocumentation();
	WsWsdl getWsdl();
}
