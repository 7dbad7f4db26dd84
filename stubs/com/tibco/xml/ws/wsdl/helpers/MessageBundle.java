/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.MessageBundle, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers;

import com.tibco.xml.ws.wsdl.WsOperationMessageReference;

public interface MessageBundle {
	WsOperationMessageReference getOpMessageReference();
}
