/*
 * Stand-in for the maker's com.tibco.xml.tns.parse.TnsDocument, which can't be had.
 */
package com.tibco.xml.tns.parse;

public interface TnsDocument {
	String getLocation();
	TnsFragment getSingleFragment();
}
