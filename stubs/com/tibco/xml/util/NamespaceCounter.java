/*
 * Stand-in for the maker's com.tibco.xml.util.NamespaceCounter, which can't be had.
 */
package com.tibco.xml.util;

public class NamespaceCounter {
	public NamespaceCounter() {
	}
	public java.util.Set getImportedNamespaces() {
		throw new UnsupportedOperationException("getImportedNamespaces");
	}
}
