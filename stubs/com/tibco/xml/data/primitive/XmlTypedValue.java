/*
 * Stand-in for the maker's com.tibco.xml.data.primitive.XmlTypedValue, which can't be had.
 */
package com.tibco.xml.data.primitive;

public interface XmlTypedValue {
}
