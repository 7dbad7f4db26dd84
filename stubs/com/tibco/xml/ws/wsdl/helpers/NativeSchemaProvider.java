/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.NativeSchemaProvider, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers;

import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.impl.SoapEncodingSchemas;

import org.apache.commons.logging.LogFactory;

/**
 * The schemas built into the WSDL tooling: the SOAP encoding schemas, the very objects the schema
 * loader resolves those namespaces to. Never throws: a namespace without such a schema, or a
 * schema that cannot be built, gives null.
 */
public class NativeSchemaProvider {
	public NativeSchemaProvider() {
	}

	public SmSchema getSchema(String namespaceURI) {
		try {
			return SoapEncodingSchemas.getSchema(namespaceURI);
		} catch (Throwable e) {
			LogFactory.getLog(NativeSchemaProvider.class).warn("No native schema for " + namespaceURI + ": " + e);
			return null;
		}
	}
}
