/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.PrefixToNamespaceResolver, which can't be had.
 */
package com.tibco.xml.data.primitive;

public interface PrefixToNamespaceResolver {
	String getNamespaceURIForPrefix(String arg0) throws PrefixToNamespaceResolver.PrefixNotFoundException;
	public static class PrefixNotFoundException extends Exception {
		public PrefixNotFoundException(String arg0) {
			super(arg0);
		}
	}
}
