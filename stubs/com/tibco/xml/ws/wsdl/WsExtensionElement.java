/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsExtensionElement, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;

public interface WsExtensionElement {
	XiNode getContent();
	ExpandedName getName();
}
