/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapStyle_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;

/**
 * The SOAP 1.2 styles: the very SOAP 1.1 instances.
 */
public interface WsSoapStyle_12 extends WsSoapStyle {
	public static final WsSoapStyle_12 DOCUMENT = (WsSoapStyle_12) WsSoapStyle.DOCUMENT;
	public static final WsSoapStyle_12 RPC = (WsSoapStyle_12) WsSoapStyle.RPC;

	/** The one implementation of both style interfaces. */
	final class Value implements WsSoapStyle_12 {
		private final String name;
		public Value(String name) {
			this.name = name;
		}
		public String toString() {
			return name;
		}
	}
}
