/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.WsNamespaceHelper, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers;

import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.WsService;

/**
 * Null-safe lookups of a namespace's definitions by local name.
 */
public class WsNamespaceHelper {
	public static WsPortType getPortType(WsNamespace namespace, String localName) {
		return namespace == null || localName == null ? null : namespace.getPortType(localName);
	}
	public static WsService getService(WsNamespace namespace, String localName) {
		return namespace == null || localName == null ? null : namespace.getService(localName);
	}
}
