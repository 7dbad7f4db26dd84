/*
 * Stand-in for the maker's com.tibco.xml.schema.flavor.XSDL, which can't be had.
 */
package com.tibco.xml.schema.flavor;

import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.impl.SchemaFlavors;
import com.tibco.xml.schema.impl.XsdBuiltIns;

/**
 * The XML Schema 1.0 flavor and its built-in types; the very objects the schema model uses, so
 * they compare by identity.
 */
public interface XSDL {
	public static final SmType ANY_TYPE = XsdBuiltIns.ANY_TYPE;
	public static final SmType BASE64_BINARY = XsdBuiltIns.BASE64_BINARY;
	public static final SmType BOOLEAN = XsdBuiltIns.BOOLEAN;
	public static final Object FLAVOR = SchemaFlavors.XSDL;
	public static final SmType HEX_BINARY = XsdBuiltIns.HEX_BINARY;
	public static final SmType STRING = XsdBuiltIns.STRING;
}
