/*
 * Stand-in for the maker's com.tibco.xml.schema.helpers.NoNamespace, which can't be had.
 */
package com.tibco.xml.schema.helpers;

/**
 * The namespace URI of names in no namespace.
 */
public interface NoNamespace {
	public static final String URI = "";
}
