/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.impl.WsNamespaceProviderImpl, which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.tns.cache.TnsCache;
import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * WSDL namespaces over the documents of a namespace cache. Each WSDL document of the cache is
 * told to resolve its outside names through this provider.
 */
public class WsNamespaceProviderImpl implements WsNamespaceProvider {
	private final TnsCache cache;

	public WsNamespaceProviderImpl(TnsCache cache) {
		this.cache = cache;
		for (Iterator it = cache.getLocations(); it.hasNext();) {
			TnsDocument doc = cache.getDocument((String) it.next());
			if (doc instanceof WsdlImpl) {
				((WsdlImpl) doc).setNamespaceProvider(this);
			}
		}
	}

	/** The WSDL definitions of that target namespace, or null when no document has it. */
	public WsNamespace getNamespace(String namespaceURI) {
		List docs = new ArrayList();
		for (Iterator it = cache.getLocations(); it.hasNext();) {
			TnsDocument doc = cache.getDocument((String) it.next());
			if (doc instanceof WsdlImpl && WsdlImpl.same(((WsdlImpl) doc).getTargetNamespace(), namespaceURI)) {
				docs.add(doc);
			}
		}
		return docs.isEmpty() ? null : new WsNamespaceImpl(namespaceURI, docs);
	}
}
