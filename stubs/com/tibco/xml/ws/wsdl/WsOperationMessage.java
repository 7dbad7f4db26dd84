/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsOperationMessage, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsOperationMessage {
	WsDocumentation getDocumentation();
	String getLocalName();
	WsMessage getMessage();
	WsMessageKind getMessageKind();
	ExpandedName getMessageName();
	ExpandedName getName();
}
