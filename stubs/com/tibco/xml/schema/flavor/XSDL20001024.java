/*
 * Stand-in for the maker's com.tibco.xml.schema.flavor.XSDL20001024, which can't be had.
 */
package com.tibco.xml.schema.flavor;

import com.tibco.xml.schema.impl.SchemaFlavors;

/**
 * The flavor of the October 2000 XML Schema draft; no schema read here has it.
 */
public interface XSDL20001024 {
	public static final Object FLAVOR = SchemaFlavors.XSDL20001024;
}
