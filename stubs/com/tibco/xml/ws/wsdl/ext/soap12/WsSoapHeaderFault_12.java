/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeaderFault_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeaderFault;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;

/** The SOAP 1.2 form, which is also the SOAP 1.1 type (callers cast it so). */
public interface WsSoapHeaderFault_12 extends WsSoapHeaderFault {
	String getEncodingStyle();
	ExpandedName getMessage();
	String getNamespace();
	String getPart();
	WsSoapUse getUse();
}
