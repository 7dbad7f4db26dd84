/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsOperationReference, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsOperationReference {
	WsDocumentation getDocumentation();
	WsExtensionElement getExtensionElement(ExpandedName arg0);
	java.util.Iterator getMessages();
	ExpandedName getName();
	WsOperation getOperation();
	Object getParent();
}
