/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.build.WsMutablePort, which can't be had.
 */
package com.tibco.xml.ws.wsdl.build;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsExtensionElement;

public interface WsMutablePort {
	void addExtensionElement(WsExtensionElement arg0);
	void setBinding(ExpandedName arg0);
}
