/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.NamespaceToPrefixResolver, which can't be had.
 */
package com.tibco.xml.data.primitive;

public interface NamespaceToPrefixResolver {
	public static class NamespaceNotFoundException extends Exception {
		public NamespaceNotFoundException(String arg0) {
			super(arg0);
		}
	}
}
