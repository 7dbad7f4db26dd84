/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.build.WsMutableWsdl, which can't be had.
 */
package com.tibco.xml.ws.wsdl.build;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.tns.TargetNamespaceProvider;
import com.tibco.xml.tns.cache.TnsDocumentProvider;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.WsWsdl;
import com.tibco.xml.ws.wsdl.helpers.DefaultFactory;

public interface WsMutableWsdl extends WsWsdl {
	void ensureNamespaceDeclaration(String arg0, String arg1);
	java.util.Iterator getInternalSchemas();
	WsPortType getPortType(ExpandedName arg0);
	TnsFragment getSingleFragment();
	void inlineSchemas(TnsDocumentProvider arg0, TargetNamespaceProvider arg1, java.util.Map arg2);
	void setLocation(String arg0);
	void setParser(DefaultFactory arg0);
	void setTargetNamespace(String arg0);
}
