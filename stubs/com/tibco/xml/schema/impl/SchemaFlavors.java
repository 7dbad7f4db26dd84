/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * the flavor tokens that XSDL.FLAVOR and XSDL20001024.FLAVOR stand for.
 */
package com.tibco.xml.schema.impl;

/**
 * Identity tokens telling which XML Schema recommendation a schema follows.
 */
public final class SchemaFlavors {
	/** W3C XML Schema 1.0 (namespace http://www.w3.org/2001/XMLSchema). */
	public static final Object XSDL = new Flavor("http://www.w3.org/2001/XMLSchema");
	/** The October 2000 candidate recommendation (namespace http://www.w3.org/2000/10/XMLSchema). */
	public static final Object XSDL20001024 = new Flavor("http://www.w3.org/2000/10/XMLSchema");

	private SchemaFlavors() {
	}

	private static final class Flavor {
		private final String namespace;

		Flavor(String namespace) {
			this.namespace = namespace;
		}

		public String toString() {
			return namespace;
		}
	}
}
