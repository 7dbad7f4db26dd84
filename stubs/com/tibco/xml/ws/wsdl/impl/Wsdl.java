/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.impl.Wsdl, which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsPortType;

public interface Wsdl {
	WsPortType getPortType(ExpandedName arg0);
}
