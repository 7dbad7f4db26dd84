/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.build.WsMutableOperationMessageReference, which can't be had.
 */
package com.tibco.xml.ws.wsdl.build;

import com.tibco.xml.ws.wsdl.WsMessageKind;

public interface WsMutableOperationMessageReference {
	WsMessageKind getMessageKind();
}
