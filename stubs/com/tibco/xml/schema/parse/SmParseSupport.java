/*
 * Stand-in for the maker's com.tibco.xml.schema.parse.SmParseSupport, which can't be had.
 */
package com.tibco.xml.schema.parse;

import com.tibco.xml.schema.SmSchema;

public class SmParseSupport {
	public static SmSchema parseSchema(org.xml.sax.InputSource arg0) {
		throw new UnsupportedOperationException("parseSchema");
	}
}
