/*
 * Stand-in for the maker's com.tibco.xml.schema.impl.SmNamespaceKind, which can't be had.
 */
package com.tibco.xml.schema.impl;

/**
 * The token a TnsFragment returns from getNamespaceKind() when it is a schema fragment; compared
 * by identity.
 */
public class SmNamespaceKind {
	private static final SmNamespaceKind INSTANCE = new SmNamespaceKind();

	public static SmNamespaceKind getInstance() {
		return INSTANCE;
	}

	public String toString() {
		return "schema";
	}
}
