/*
 * Stand-in for the maker's com.tibco.xml.schema.SmSchema, which can't be had.
 */
package com.tibco.xml.schema;

import com.tibco.xml.util.NamespaceCounter;

public interface SmSchema {
	void accept(NamespaceCounter arg0);
	SmComponent getComponent(int arg0, String arg1);
	Object getFlavor();
	String getNamespace();
	String getNamespaceURI();
}
