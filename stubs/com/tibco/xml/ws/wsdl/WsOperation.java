/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsOperation, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsOperation {
	WsDocumentation getDocumentation();
	String getLocalName();
	WsOperationMessage[] getMessages(WsMessageKind arg0);
	java.util.Iterator getMessages();
	ExpandedName getName();
	String[] getParameterOrder();
	WsWsdl getWsdl();
}
