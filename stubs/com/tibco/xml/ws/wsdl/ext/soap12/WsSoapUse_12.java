/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap12.WsSoapUse_12, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap12;

import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;

/**
 * The SOAP 1.2 uses: the very SOAP 1.1 instances.
 */
public interface WsSoapUse_12 extends WsSoapUse {
	public static final WsSoapUse_12 ENCODED = (WsSoapUse_12) WsSoapUse.ENCODED;
	public static final WsSoapUse_12 LITERAL = (WsSoapUse_12) WsSoapUse.LITERAL;

	/** The one implementation of both use interfaces. */
	final class Value implements WsSoapUse_12 {
		private final String name;
		public Value(String name) {
			this.name = name;
		}
		public String toString() {
			return name;
		}
	}
}
