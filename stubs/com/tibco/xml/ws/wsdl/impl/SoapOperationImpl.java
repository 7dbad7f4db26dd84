/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapOperation_12;

/**
 * soap:operation and soap12:operation: soapAction, style (null when absent) and, for SOAP 1.2,
 * soapActionRequired.
 */
public class SoapOperationImpl extends ExtensionElementImpl implements WsSoapOperation_12 {
	public SoapOperationImpl(ExpandedName name, XiNode content, WsdlNode parent) {
		super(name, content, parent);
	}
	public String getSoapAction() {
		return getAttribute("soapAction");
	}
	public void setSoapAction(String soapAction) {
		setAttribute("soapAction", soapAction);
	}
	public WsSoapStyle getStyle() {
		return getStyleAttribute();
	}
	public void setStyle(WsSoapStyle style) {
		setStyleAttribute(style);
	}
	/** soapActionRequired; true when absent, as the SOAP 1.2 binding defines it. */
	public boolean isRequired() {
		String s = getAttribute("soapActionRequired");
		return s == null || "true".equals(s.trim());
	}
}
