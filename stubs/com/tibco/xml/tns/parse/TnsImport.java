/*
 * Stand-in for the maker's com.tibco.xml.tns.parse.TnsImport, which can't be had.
 */
package com.tibco.xml.tns.parse;

public interface TnsImport {
	String getNamespaceURI();
}
