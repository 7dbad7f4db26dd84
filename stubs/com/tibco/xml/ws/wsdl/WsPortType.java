/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsPortType, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsPortType {
	WsDocumentation getDocumentation();
	String getLocalName();
	ExpandedName getName();
	WsOperation getOperation(ExpandedName arg0);
	java.util.Iterator getOperations();
	WsWsdl getWsdl();
}
