/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.MutableNamespaceContext, which can't be had.
 */
package com.tibco.xml.data.primitive;

public interface MutableNamespaceContext extends NamespaceContext {
	void add(String arg0, String arg1);
	MutableNamespaceContext popNamespaceContext();
	MutableNamespaceContext pushNamespaceContext();
	void remove(String arg0);
}
