/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBody, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap11;

public interface WsSoapBody {
	String getEncodingStyle();
	String getNamespace();
	String[] getParts();
	WsSoapUse getUse();
	void setEncodingStyle(String arg0);
	void setNamespace(String arg0);
	void setParts(String[] arg0);
	void setUse(WsSoapUse arg0);
}
