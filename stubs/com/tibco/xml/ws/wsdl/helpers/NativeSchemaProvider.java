/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.NativeSchemaProvider, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers;

import com.tibco.xml.schema.SmSchema;

public class NativeSchemaProvider {
	public NativeSchemaProvider() {
	}
	public SmSchema getSchema(String arg0) {
		throw new UnsupportedOperationException("getSchema");
	}
}
