/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.tns.parse.TnsImport;
import com.tibco.xml.ws.wsdl.WsImport;
import com.tibco.xml.ws.wsdl.build.WsMutableImport;

/**
 * A wsdl:import: the imported namespace and the location it is read from.
 */
public class ImportImpl extends ExtensionPoint implements WsImport, WsMutableImport, TnsImport {
	private final String namespaceURI;
	private final String location;

	public ImportImpl(WsdlImpl wsdl, String namespaceURI, String location) {
		super(wsdl);
		this.namespaceURI = namespaceURI;
		this.location = location;
	}
	public String getNamespaceURI() {
		return namespaceURI;
	}
	public String getLocationURI() {
		return location;
	}
}
