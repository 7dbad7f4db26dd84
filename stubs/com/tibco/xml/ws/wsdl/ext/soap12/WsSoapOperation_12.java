/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapOperation_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapOperation;

import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;

/** The SOAP 1.2 form, which is also the SOAP 1.1 type (callers cast it so). */
public interface WsSoapOperation_12 extends WsSoapOperation {
	String getSoapAction();
	WsSoapStyle getStyle();
	boolean isRequired();
}
