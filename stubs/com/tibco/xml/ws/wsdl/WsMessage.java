/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsMessage, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsMessage {
	WsDocumentation getDocumentation();
	String getLocalName();
	WsMessagePart getMessagePart(ExpandedName arg0);
	java.util.Iterator getMessageParts();
	ExpandedName getName();
	WsWsdl getWsdl();
}
