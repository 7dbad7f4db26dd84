/*
 * Stand-in for the maker's com.tibco.xml.schema.SmNamespaceProvider, which can't be had.
 */
package com.tibco.xml.schema;

public interface SmNamespaceProvider {
	SmNamespace getNamespace(String arg0);
}
