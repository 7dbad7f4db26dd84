/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBinding_12;

/**
 * soap:binding and soap12:binding: style (null when absent) and transport.
 */
public class SoapBindingImpl extends ExtensionElementImpl implements WsSoapBinding_12 {
	public SoapBindingImpl(ExpandedName name, XiNode content, WsdlNode parent) {
		super(name, content, parent);
	}
	public WsSoapStyle getStyle() {
		return getStyleAttribute();
	}
	public void setStyle(WsSoapStyle style) {
		setStyleAttribute(style);
	}
	public String getTransport() {
		return getAttribute("transport");
	}
	public void setTransport(String transport) {
		setAttribute("transport", transport);
	}
}
