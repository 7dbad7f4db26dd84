/*
 * Stand-in for the maker's com.tibco.xml.schema.SmComponent, which can't be had.
 */
package com.tibco.xml.schema;

import com.tibco.xml.data.primitive.ExpandedName;

public interface SmComponent {
	ExpandedName getExpandedName();
	java.util.Iterator getMetaForeignAttributes();
	String getName();
	SmSchema getSchema();
}
