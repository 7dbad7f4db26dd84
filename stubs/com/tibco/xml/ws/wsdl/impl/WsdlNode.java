/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.impl.WsdlNode, which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.ws.wsdl.WsWsdl;

/**
 * A node of the in-memory WSDL tree: it knows its parent node and the document it belongs to.
 */
public interface WsdlNode {
	Object getParent();
	WsWsdl getWsdl();
}
