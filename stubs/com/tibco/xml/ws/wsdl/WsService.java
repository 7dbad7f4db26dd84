/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsService, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsService {
	WsExtensionElement getExtensionElement(ExpandedName arg0);
	ExpandedName getName();
	WsPort getPort(ExpandedName arg0);
	java.util.Iterator getPorts();
}
