/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsMessagePart, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;

public interface WsMessagePart {
	WsDocumentation getDocumentation();
	SmElement getElement();
	ExpandedName getElementName();
	String getLocalName();
	ExpandedName getName();
	SmType getType();
	ExpandedName getTypeName();
}
