/*
 * Stand-in for the maker's com.tibco.xml.schema.impl.SmNamespaceKind, which can't be had.
 */
package com.tibco.xml.schema.impl;

public class SmNamespaceKind {
	public static SmNamespaceKind getInstance() {
		throw new UnsupportedOperationException("getInstance");
	}
}
