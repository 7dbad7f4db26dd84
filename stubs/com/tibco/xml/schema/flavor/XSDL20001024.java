/*
 * Stand-in for the maker's com.tibco.xml.schema.flavor.XSDL20001024, which can't be had.
 */
package com.tibco.xml.schema.flavor;

public interface XSDL20001024 {
	public static final Object FLAVOR = null;
}
