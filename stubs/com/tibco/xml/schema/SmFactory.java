/*
 * Stand-in for the maker's com.tibco.xml.schema.SmFactory, which can't be had.
 */
package com.tibco.xml.schema;

import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.impl.DefaultSchema;

/**
 * Creates empty in-memory schemas (no namespace, XSDL flavor).
 */
public class SmFactory {
	private static final SmFactory INSTANCE = new SmFactory();

	public MutableSchema createMutableSchema() {
		return new DefaultSchema();
	}
	public static SmFactory newInstance() {
		return INSTANCE;
	}
}
