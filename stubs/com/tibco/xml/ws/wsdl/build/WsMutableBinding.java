/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.build.WsMutableBinding, which can't be had.
 */
package com.tibco.xml.ws.wsdl.build;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsExtensionElement;

public interface WsMutableBinding {
	void addExtensionElement(WsExtensionElement arg0);
	ExpandedName getName();
	void setPortType(ExpandedName arg0);
}
