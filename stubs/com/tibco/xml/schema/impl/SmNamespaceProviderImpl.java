/*
 * Stand-in for the maker's com.tibco.xml.schema.impl.SmNamespaceProviderImpl, which can't be had.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.tns.cache.TnsCache;

public class SmNamespaceProviderImpl implements SmNamespaceProvider {
	public SmNamespaceProviderImpl(TnsCache arg0) {
	}
	public SmNamespace getNamespace(String arg0) {
		throw new UnsupportedOperationException("getNamespace");
	}
}
