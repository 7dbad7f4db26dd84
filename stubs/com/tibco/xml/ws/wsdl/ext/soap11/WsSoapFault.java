/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap11.WsSoapFault, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap11;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsExtensionElement;
import com.tibco.xml.ws.wsdl.WsOperationMessageReference;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapFault_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapUse_12;
import com.tibco.xml.ws.wsdl.impl.ExtensionElementImpl;
import com.tibco.xml.ws.wsdl.impl.WsdlNode;

/**
 * soap:fault and soap12:fault of a binding fault: name, use, namespace, encodingStyle.
 */
public class WsSoapFault extends ExtensionElementImpl implements WsSoapFault_12 {
	public WsSoapFault(ExpandedName name, XiNode content, WsdlNode parent) {
		super(name, content, parent);
	}
	/** The soap:fault (else the soap12:fault) of a binding fault, or null. */
	public static WsSoapFault getFrom(WsOperationMessageReference ref) {
		WsExtensionElement e = ref.getExtensionElement(ExpandedName.makeName(SOAP11, "fault"));
		if (e == null) {
			e = ref.getExtensionElement(ExpandedName.makeName(SOAP12, "fault"));
		}
		return e instanceof WsSoapFault ? (WsSoapFault) e : null;
	}
	public String getNamespace() {
		return getAttribute("namespace");
	}
	public void setNamespace(String namespace) {
		setAttribute("namespace", namespace);
	}
	public WsSoapUse getUse() {
		return getUseAttribute();
	}
	public void setUse(WsSoapUse use) {
		setUseAttribute(use);
	}
	public void setUse(WsSoapUse_12 use) {
		setUseAttribute(use);
	}
	public void setEncodingStyle(String encodingStyle) {
		setAttribute("encodingStyle", encodingStyle);
	}
	public void setNameAttribute(String name) {
		setAttribute("name", name);
	}
}
