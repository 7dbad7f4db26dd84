/*
 * Stand-in for the maker's com.tibco.xml.schema.SmFactory, which can't be had.
 */
package com.tibco.xml.schema;

import com.tibco.xml.schema.build.MutableSchema;

public class SmFactory {
	public MutableSchema createMutableSchema() {
		throw new UnsupportedOperationException("createMutableSchema");
	}
	public static SmFactory newInstance() {
		throw new UnsupportedOperationException("newInstance");
	}
}
