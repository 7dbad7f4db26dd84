/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsPort, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsPort {
	WsBinding getBinding();
	WsExtensionElement getExtensionElement(ExpandedName arg0);
	String getLocalName();
	Object getParent();
}
