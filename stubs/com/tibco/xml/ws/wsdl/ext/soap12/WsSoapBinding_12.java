/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBinding_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBinding;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;

/** The SOAP 1.2 form, which is also the SOAP 1.1 type (callers cast it so). */
public interface WsSoapBinding_12 extends WsSoapBinding {
	WsSoapStyle getStyle();
	String getTransport();
	void setStyle(WsSoapStyle arg0);
	void setTransport(String arg0);
}
