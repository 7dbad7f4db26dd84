/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeader_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeader;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsWsdl;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;

/** The SOAP 1.2 form, which is also the SOAP 1.1 type (callers cast it so). */
public interface WsSoapHeader_12 extends WsSoapHeader {
	String getEncodingStyle();
	java.util.Iterator getHeaderFaults();
	ExpandedName getMessage();
	String getNamespace();
	String getPart();
	WsSoapUse getUse();
	WsWsdl getWsdl();
	void setEncodingStyle(String arg0);
	void setMessage(ExpandedName arg0);
	void setNamespace(String arg0);
	void setPart(String arg0);
	void setUse(WsSoapUse_12 arg0);
}
