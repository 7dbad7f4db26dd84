/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeaderFault, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap11;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsSoapHeaderFault {
	String getEncodingStyle();
	ExpandedName getMessage();
	String getNamespace();
	String getPart();
	WsSoapUse getUse();
}
