/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsOperationMessageReference, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsOperationMessageReference {
	WsExtensionElement getExtensionElement(ExpandedName arg0);
	java.util.Iterator getExtensionElements();
	WsOperationMessage getMessage();
	WsMessageKind getMessageKind();
}
