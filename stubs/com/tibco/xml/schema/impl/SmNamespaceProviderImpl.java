/*
 * Stand-in for the maker's com.tibco.xml.schema.impl.SmNamespaceProviderImpl, which can't be had.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.schema.parse.SmSchemaLoader;
import com.tibco.xml.schema.parse.SmSchemaSource;
import com.tibco.xml.tns.cache.TnsCache;

/**
 * Schema namespaces of a cache: the cache hands over its SmSchemaLoader when it is an
 * SmSchemaSource. Without one only the XSD namespace (the built-in types) is known.
 */
public class SmNamespaceProviderImpl implements SmNamespaceProvider {
	private final TnsCache cache;
	private final SmSchemaLoader loader;

	public SmNamespaceProviderImpl(TnsCache cache) {
		this.cache = cache;
		this.loader = null;
	}

	public SmNamespaceProviderImpl(SmSchemaLoader loader) {
		this.cache = null;
		this.loader = loader;
	}

	public SmNamespace getNamespace(String namespaceURI) {
		SmSchemaLoader l = loader;
		if (l == null && cache instanceof SmSchemaSource) {
			l = ((SmSchemaSource) cache).getSchemaLoader();
		}
		if (l != null) {
			return l.getNamespace(namespaceURI);
		}
		return SmSchemaLoader.getBuiltInNamespace(namespaceURI);
	}
}
