/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.ext.mime.WsMimeContent;

/**
 * mime:content: part and type.
 */
public class MimeContentImpl extends ExtensionElementImpl implements WsMimeContent {
	public MimeContentImpl(ExpandedName name, XiNode content, WsdlNode parent) {
		super(name, content, parent);
	}
	public String getPart() {
		return getAttribute("part");
	}
	public void setPart(String part) {
		setAttribute("part", part);
	}
	public String getType() {
		return getAttribute("type");
	}
	public void setType(String type) {
		setAttribute("type", type);
	}
}
