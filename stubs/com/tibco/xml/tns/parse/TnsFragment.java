/*
 * Stand-in for the maker's com.tibco.xml.tns.parse.TnsFragment, which can't be had.
 */
package com.tibco.xml.tns.parse;

public interface TnsFragment {
	TnsDocument getDocument();
	java.util.Iterator getImports();
	java.util.Iterator getIncludes();
	Object getNamespaceKind();
	String getNamespaceURI();
}
