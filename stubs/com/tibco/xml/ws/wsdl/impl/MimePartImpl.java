/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsExtensionElement;
import com.tibco.xml.ws.wsdl.ext.mime.WsMimePart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * mime:part: its soap:body and mime:content elements.
 */
public class MimePartImpl extends ExtensionElementImpl implements WsMimePart {
	public MimePartImpl(ExpandedName name, XiNode content, WsdlNode parent) {
		super(name, content, parent);
	}
	public Iterator getMimeContent() {
		List list = new ArrayList();
		for (Iterator it = getExtensionElements(); it.hasNext();) {
			WsExtensionElement e = (WsExtensionElement) it.next();
			if ("content".equals(e.getName().getLocalName()) && MIME.equals(e.getName().getNamespaceURI())) {
				list.add(e);
			}
		}
		return list.iterator();
	}
	public void setNameAttribute(String name) {
		setAttribute("name", name);
	}
}
