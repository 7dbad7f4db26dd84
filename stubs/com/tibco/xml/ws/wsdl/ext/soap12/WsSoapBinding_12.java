/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBinding_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;

public interface WsSoapBinding_12 {
	WsSoapStyle getStyle();
	String getTransport();
	void setStyle(WsSoapStyle arg0);
	void setTransport(String arg0);
}
