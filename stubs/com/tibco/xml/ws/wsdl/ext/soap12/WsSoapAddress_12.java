/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapAddress_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

public interface WsSoapAddress_12 {
	String getLocation();
}
