/*
 * Stand-in for the maker's com.tibco.xml.schema.build.MutableType, which can't be had.
 */
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmType;

public interface MutableType extends SmType {
	MutableSchema getSchema();
	void setAllowedDerivation(int arg0);
	void setContentModel(MutableModelGroup arg0);
	void setNamespace(String arg0);
	void setSchema(MutableSchema arg0);
}
