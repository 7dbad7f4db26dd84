/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsExtensionElement;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeaderFault_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapHeader_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapUse_12;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * soap:header and soap:headerfault (and their SOAP 1.2 forms): message, part, use, namespace,
 * encodingStyle; a header's headerfaults are its extension elements.
 */
public class SoapHeaderImpl extends ExtensionElementImpl implements WsSoapHeader_12, WsSoapHeaderFault_12 {
	public SoapHeaderImpl(ExpandedName name, XiNode content, WsdlNode parent) {
		super(name, content, parent);
	}
	public ExpandedName getMessage() {
		return getQNameAttribute("message");
	}
	public void setMessage(ExpandedName message) {
		setQNameAttribute("message", message);
	}
	public String getPart() {
		return getAttribute("part");
	}
	public void setPart(String part) {
		setAttribute("part", part);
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
	public String getNamespace() {
		return getAttribute("namespace");
	}
	public void setNamespace(String namespace) {
		setAttribute("namespace", namespace);
	}
	public String getEncodingStyle() {
		return getAttribute("encodingStyle");
	}
	public void setEncodingStyle(String encodingStyle) {
		setAttribute("encodingStyle", encodingStyle);
	}
	/** The headerfault elements of this header. */
	public Iterator getHeaderFaults() {
		List list = new ArrayList();
		for (Iterator it = getExtensionElements(); it.hasNext();) {
			WsExtensionElement e = (WsExtensionElement) it.next();
			if ("headerfault".equals(e.getName().getLocalName())) {
				list.add(e);
			}
		}
		return list.iterator();
	}
}
