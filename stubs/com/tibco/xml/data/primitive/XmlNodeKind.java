/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.XmlNodeKind, which can't be had.
 */
package com.tibco.xml.data.primitive;

public interface XmlNodeKind {
	public static final XmlNodeKind ELEMENT = null;
}
