/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapAddress_12;

/**
 * soap:address and soap12:address: location.
 */
public class SoapAddressImpl extends ExtensionElementImpl implements WsSoapAddress_12 {
	public SoapAddressImpl(ExpandedName name, XiNode content, WsdlNode parent) {
		super(name, content, parent);
	}
	public String getLocation() {
		return getAttribute("location");
	}
	public void setLocation(String location) {
		setAttribute("location", location);
	}
}
