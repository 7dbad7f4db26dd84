/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBinding, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap11;

public interface WsSoapBinding {
	WsSoapStyle getStyle();
	String getTransport();
	void setStyle(WsSoapStyle arg0);
	void setTransport(String arg0);
}
