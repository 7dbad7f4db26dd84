/*
 * Stand-in for the maker's com.tibco.xml.schema.SmMetaForeignAttribute, which can't be had.
 */
package com.tibco.xml.schema;

import com.tibco.xml.data.primitive.NamespaceContext;

public interface SmMetaForeignAttribute {
	String getName();
	NamespaceContext getNamespaceContext();
	String getValue();
}
