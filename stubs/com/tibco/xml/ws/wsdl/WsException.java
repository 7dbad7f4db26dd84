/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsException, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

public class WsException extends Exception {
	public WsException(String arg0) {
		super(arg0);
	}
}
