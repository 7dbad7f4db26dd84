/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsDocumentation, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

public interface WsDocumentation {
	String getStringValue();
	void setStringValue(String arg0);
}
