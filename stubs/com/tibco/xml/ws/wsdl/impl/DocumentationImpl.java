/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.ws.wsdl.WsDocumentation;

/**
 * The text of a wsdl:documentation element.
 */
public class DocumentationImpl implements WsDocumentation {
	private String value;

	public DocumentationImpl(String value) {
		this.value = value;
	}
	public String getStringValue() {
		return value;
	}
	public void setStringValue(String value) {
		this.value = value;
	}
}
