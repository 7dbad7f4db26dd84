/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.NamespaceContext, which can't be had.
 */
package com.tibco.xml.data.primitive;

public interface NamespaceContext extends PrefixToNamespaceResolver {
	String getPrefixForNamespaceURI(String arg0) throws NamespaceToPrefixResolver.NamespaceNotFoundException;
	java.util.Iterator getPrefixes();
}
