/*
 * Stand-in for the maker's com.tibco.xml.schema.parse.SmParseSupport, which can't be had.
 */
package com.tibco.xml.schema.parse;

import com.tibco.xml.schema.SmSchema;

/**
 * Parses one schema document; the parsing is done by Apache XmlSchema (see SmSchemaLoader).
 */
public class SmParseSupport {
	/**
	 * Reads the schema with a fresh SmSchemaLoader. Imports and includes with a schemaLocation
	 * resolve relative to the source's system id.
	 */
	public static SmSchema parseSchema(org.xml.sax.InputSource source) {
		return new SmSchemaLoader().read(source);
	}
}
