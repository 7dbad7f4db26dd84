/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsMessageKind, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

/**
 * The kind of a message of an operation: input, output or fault. The constants are the only
 * instances, so kinds compare by identity.
 */
public interface WsMessageKind {
	public static final WsMessageKind FAULT = new Kind("fault");
	public static final WsMessageKind INPUT = new Kind("input");
	public static final WsMessageKind OUTPUT = new Kind("output");

	/** The one implementation; toString gives the WSDL element name (input, output, fault). */
	final class Kind implements WsMessageKind {
		private final String name;
		private Kind(String name) {
			this.name = name;
		}
		public String toString() {
			return name;
		}
	}
}
