/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsExtensionElement;
import com.tibco.xml.ws.wsdl.ext.mime.WsMimeMultipartRelated;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * mime:multipartRelated: its mime:part elements in order.
 */
public class MimeMultipartRelatedImpl extends ExtensionElementImpl implements WsMimeMultipartRelated {
	public MimeMultipartRelatedImpl(ExpandedName name, XiNode content, WsdlNode parent) {
		super(name, content, parent);
	}
	public Iterator getParts() {
		List list = new ArrayList();
		for (Iterator it = getExtensionElements(); it.hasNext();) {
			WsExtensionElement e = (WsExtensionElement) it.next();
			if ("part".equals(e.getName().getLocalName())) {
				list.add(e);
			}
		}
		return list.iterator();
	}
}
