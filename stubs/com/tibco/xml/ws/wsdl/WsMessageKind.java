/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsMessageKind, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

public interface WsMessageKind {
	public static final WsMessageKind FAULT = null;
	public static final WsMessageKind INPUT = null;
	public static final WsMessageKind OUTPUT = null;
}
