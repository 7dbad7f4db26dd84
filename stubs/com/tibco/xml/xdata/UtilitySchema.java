/*
 * Stand-in for the maker's com.tibco.xml.xdata.UtilitySchema, which can't be had.
 */
package com.tibco.xml.xdata;

import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.impl.UtilitySchemaComponents;

/**
 * An empty complex type (no attributes, empty content) and an element "empty" (no namespace) of
 * that type.
 */
public interface UtilitySchema {
	public static final SmElement EMPTY_ELEMENT = UtilitySchemaComponents.EMPTY_ELEMENT;
	public static final SmType EMPTY_TYPE = UtilitySchemaComponents.EMPTY_TYPE;
}
