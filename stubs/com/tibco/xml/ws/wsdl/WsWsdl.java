/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsWsdl, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;

public interface WsWsdl {
	WsDocumentation getDocumentation();
	WsImport getImport(String arg0);
	String getLocation();
	WsMessage getMessage(ExpandedName arg0);
	java.util.Iterator getMessages();
	String getNamespaceURIForPrefix(String arg0);
	java.util.Iterator getPortTypes();
	WsService getService(ExpandedName arg0);
	java.util.Iterator getServices();
	String getTargetNamespace();
}
