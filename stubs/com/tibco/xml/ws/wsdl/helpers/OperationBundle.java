/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.OperationBundle, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers;

import com.tibco.xml.ws.wsdl.WsOperationReference;

public class OperationBundle {
	public OperationBundle(WsOperationReference arg0) {
	}
	public MessageBundle getInputMessage() {
		throw new UnsupportedOperationException("getInputMessage");
	}
	public MessageBundle getOutputMessage() {
		throw new UnsupportedOperationException("getOutputMessage");
	}
}
