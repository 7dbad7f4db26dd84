/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBody_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBody;

/** The SOAP 1.2 form, which is also the SOAP 1.1 type (callers cast it so). */
public interface WsSoapBody_12 extends WsSoapBody {
	String getEncodingStyle();
	String getNamespace();
	String[] getParts();
	WsSoapUse_12 getUse();
	void setEncodingStyle(String arg0);
	void setNamespace(String arg0);
	void setParts(String[] arg0);
	void setUse(WsSoapUse_12 arg0);
}
