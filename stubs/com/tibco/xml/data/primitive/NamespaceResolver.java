/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.NamespaceResolver, which can't be had.
 */
package com.tibco.xml.data.primitive;

public interface NamespaceResolver {
	String getNamespaceURIForPrefix(String arg0) throws PrefixToNamespaceResolver.PrefixNotFoundException;
}
