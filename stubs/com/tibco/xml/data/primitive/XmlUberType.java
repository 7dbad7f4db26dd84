/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.XmlUberType, which can't be had.
 */
package com.tibco.xml.data.primitive;

public interface XmlUberType {
	boolean isA(XmlUberType arg0);
}
