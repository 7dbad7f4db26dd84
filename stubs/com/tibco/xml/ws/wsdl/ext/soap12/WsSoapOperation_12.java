/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapOperation_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;

public interface WsSoapOperation_12 {
	String getSoapAction();
	WsSoapStyle getStyle();
	boolean isRequired();
}
