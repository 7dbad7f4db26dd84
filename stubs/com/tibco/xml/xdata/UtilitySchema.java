/*
 * Stand-in for the maker's com.tibco.xml.xdata.UtilitySchema, which can't be had.
 */
package com.tibco.xml.xdata;

import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;

public interface UtilitySchema {
	public static final SmElement EMPTY_ELEMENT = null;
	public static final SmType EMPTY_TYPE = null;
}
