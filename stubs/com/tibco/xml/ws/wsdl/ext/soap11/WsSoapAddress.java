/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap11.WsSoapAddress, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap11;

public interface WsSoapAddress {
	String getLocation();
	void setLocation(String arg0);
}
