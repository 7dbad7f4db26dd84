/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap11.WsSoapOperation, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap11;

import com.tibco.xml.datamodel.XiNode;

public interface WsSoapOperation {
	XiNode getContent();
	Object getParent();
	String getSoapAction();
	WsSoapStyle getStyle();
	boolean isRequired();
	void setSoapAction(String arg0);
	void setStyle(WsSoapStyle arg0);
}
