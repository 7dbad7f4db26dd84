/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.impl.WsNamespaceProviderImpl, which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.tns.cache.TnsCache;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;

public class WsNamespaceProviderImpl implements WsNamespaceProvider {
	public WsNamespaceProviderImpl(TnsCache arg0) {
	}
	public WsNamespace getNamespace(String arg0) {
		throw new UnsupportedOperationException("getNamespace");
	}
}
