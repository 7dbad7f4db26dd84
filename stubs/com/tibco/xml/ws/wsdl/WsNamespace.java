/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.WsNamespace, which can't be had.
 */
package com.tibco.xml.ws.wsdl;

import com.tibco.xml.tns.TargetNamespace;

public interface WsNamespace extends TargetNamespace {
	Object getComponent(String arg0, int arg1);
	java.util.Iterator getInternalSchemas();
	WsMessage getMessage(String arg0);
	WsPortType getPortType(String arg0);
	WsService getService(String arg0);
}
