/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBody_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

public interface WsSoapBody_12 {
	String getEncodingStyle();
	String getNamespace();
	String[] getParts();
	WsSoapUse_12 getUse();
	void setEncodingStyle(String arg0);
	void setNamespace(String arg0);
	void setParts(String[] arg0);
	void setUse(WsSoapUse_12 arg0);
}
