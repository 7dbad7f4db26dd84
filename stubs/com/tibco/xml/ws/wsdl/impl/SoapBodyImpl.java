/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBody_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapUse_12;

import java.util.StringTokenizer;

/**
 * soap:body and soap12:body: use (null when absent), namespace, encodingStyle and parts (null
 * when absent: all parts).
 */
public class SoapBodyImpl extends ExtensionElementImpl implements WsSoapBody_12 {
	public SoapBodyImpl(ExpandedName name, XiNode content, WsdlNode parent) {
		super(name, content, parent);
	}
	public WsSoapUse_12 getUse() {
		return (WsSoapUse_12) getUseAttribute();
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
	public String[] getParts() {
		String s = getAttribute("parts");
		if (s == null) {
			return null;
		}
		StringTokenizer st = new StringTokenizer(s);
		String[] parts = new String[st.countTokens()];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = st.nextToken();
		}
		return parts;
	}
	public void setParts(String[] parts) {
		if (parts == null) {
			setAttribute("parts", null);
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			sb.append(i == 0 ? "" : " ").append(parts[i]);
		}
		setAttribute("parts", sb.toString());
	}
}
