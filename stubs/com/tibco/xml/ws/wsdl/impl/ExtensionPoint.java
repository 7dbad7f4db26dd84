/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.impl.ExtensionPoint, which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.ws.wsdl.WsDocumentation;

public class ExtensionPoint {
	public ExtensionPoint(WsdlNode arg0) {
	}
	public WsDocumentation getDocumentation() {
		throw new UnsupportedOperationException("getDocumentation");
	}
}
