/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsBinding, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsBinding {
	ExpandedName getExpandedName();
	WsExtensionElement getExtensionElement(ExpandedName arg0);
	ExpandedName getName();
	WsOperationReference getOperation(ExpandedName arg0);
	java.util.Iterator getOperations();
	WsPortType getPortType();
	WsWsdl getWsdl();
}
