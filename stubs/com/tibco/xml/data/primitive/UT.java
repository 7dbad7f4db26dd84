/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.UT, which can't be had.
 */
package com.tibco.xml.data.primitive;

public interface UT {
	public static final XmlUberType QNAME = null;
}
