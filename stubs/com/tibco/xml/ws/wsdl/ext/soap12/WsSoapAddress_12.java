/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapAddress_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapAddress;

/** The SOAP 1.2 form, which is also the SOAP 1.1 type (callers cast it so). */
public interface WsSoapAddress_12 extends WsSoapAddress {
	String getLocation();
}
