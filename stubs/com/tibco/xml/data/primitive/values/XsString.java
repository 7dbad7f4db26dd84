/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.values.XsString, which can't be had.
 */
package com.tibco.xml.data.primitive.values;

public class XsString {
	public XsString(String arg0) {
	}
}
