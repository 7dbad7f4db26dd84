/*
 * Stand-in for the maker's com.tibco.xml.schema.build.MutableSchema, which can't be had.
 */
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmSchema;

public interface MutableSchema extends SmSchema {
	void addSchemaComponent(SmComponent arg0);
	MutableComponentFactory getComponentFactory();
	void setNamespace(String arg0);
}
