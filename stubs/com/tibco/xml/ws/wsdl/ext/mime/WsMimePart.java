/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.mime.WsMimePart, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.mime;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsExtensionElement;

public interface WsMimePart {
	WsExtensionElement getExtensionElement(ExpandedName arg0);
	java.util.Iterator getMimeContent();
	void setNameAttribute(String arg0);
}
