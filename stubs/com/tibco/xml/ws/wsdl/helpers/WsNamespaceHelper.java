/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.WsNamespaceHelper, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers;

import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.WsService;

public class WsNamespaceHelper {
	public static WsPortType getPortType(WsNamespace arg0, String arg1) {
		throw new UnsupportedOperationException("getPortType");
	}
	public static WsService getService(WsNamespace arg0, String arg1) {
		throw new UnsupportedOperationException("getService");
	}
}
