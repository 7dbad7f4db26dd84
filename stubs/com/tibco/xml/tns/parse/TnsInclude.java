/*
 * Stand-in for the maker's com.tibco.xml.tns.parse.TnsInclude, which can't be had.
 */
package com.tibco.xml.tns.parse;

public interface TnsInclude {
	String getLocation();
}
