/*
 * Part of the stand-in for the maker's namespace cache (com.tibco.xml.tns), which can't be had.
 */
package com.tibco.xml.tns.parse.impl;

import com.tibco.xml.tns.parse.TnsImport;

/**
 * An xsd:import: the imported namespace and its schemaLocation (null when absent).
 */
public class TnsImportImpl implements TnsImport {
	private final String namespaceURI;
	private final String location;

	public TnsImportImpl(String namespaceURI, String location) {
		this.namespaceURI = namespaceURI;
		this.location = location;
	}
	public String getNamespaceURI() {
		return namespaceURI;
	}
	public String getLocation() {
		return location;
	}
}
