/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapFault_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

public interface WsSoapFault_12 {
	void setEncodingStyle(String arg0);
	void setNameAttribute(String arg0);
	void setNamespace(String arg0);
	void setUse(WsSoapUse_12 arg0);
}
