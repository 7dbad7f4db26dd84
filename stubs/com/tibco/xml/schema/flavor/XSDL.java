/*
 * Stand-in for the maker's com.tibco.xml.schema.flavor.XSDL, which can't be had.
 */
package com.tibco.xml.schema.flavor;

import com.tibco.xml.schema.SmType;

public interface XSDL {
	public static final SmType ANY_TYPE = null;
	public static final SmType BASE64_BINARY = null;
	public static final SmType BOOLEAN = null;
	public static final Object FLAVOR = null;
	public static final SmType HEX_BINARY = null;
	public static final SmType STRING = null;
}
