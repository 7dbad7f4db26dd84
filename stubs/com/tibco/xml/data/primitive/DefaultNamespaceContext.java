/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.DefaultNamespaceContext, which can't be had.
 */
package com.tibco.xml.data.primitive;

public class DefaultNamespaceContext implements MutableNamespaceContext {
	public DefaultNamespaceContext() {
	}
	public DefaultNamespaceContext(java.util.Map arg0) {
	}
	public void add(String arg0, String arg1) {
		throw new UnsupportedOperationException("add");
	}
	public MutableNamespaceContext popNamespaceContext() {
		throw new UnsupportedOperationException("popNamespaceContext");
	}
	public MutableNamespaceContext pushNamespaceContext() {
		throw new UnsupportedOperationException("pushNamespaceContext");
	}
	public void remove(String arg0) {
		throw new UnsupportedOperationException("remove");
	}
	public String getPrefixForNamespaceURI(String arg0) throws NamespaceToPrefixResolver.NamespaceNotFoundException {
		throw new UnsupportedOperationException("getPrefixForNamespaceURI");
	}
	public java.util.Iterator getPrefixes() {
		throw new UnsupportedOperationException("getPrefixes");
	}
	public String getNamespaceURIForPrefix(String arg0) throws PrefixToNamespaceResolver.PrefixNotFoundException {
		throw new UnsupportedOperationException("getNamespaceURIForPrefix");
	}
}
