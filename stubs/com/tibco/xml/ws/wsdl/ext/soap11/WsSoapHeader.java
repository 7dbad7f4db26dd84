/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeader, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap11;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsWsdl;

public interface WsSoapHeader {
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
	void setUse(WsSoapUse arg0);
}
