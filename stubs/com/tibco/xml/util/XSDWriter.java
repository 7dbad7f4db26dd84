/*
 * Stand-in for the maker's com.tibco.xml.util.XSDWriter, which can't be had.
 */
package com.tibco.xml.util;

import com.tibco.xml.schema.SmSchema;

public class XSDWriter {
	public XSDWriter() {
	}
	public void write(SmSchema arg0, java.io.Writer arg1, java.util.Set arg2) {
		throw new UnsupportedOperationException("write");
	}
}
