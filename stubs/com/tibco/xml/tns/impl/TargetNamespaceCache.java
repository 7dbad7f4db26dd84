/*
 * Stand-in for the maker's com.tibco.xml.tns.impl.TargetNamespaceCache, which can't be had.
 */
package com.tibco.xml.tns.impl;

import com.tibco.xml.tns.cache.TnsCache;
import com.tibco.xml.tns.parse.TnsDocument;

public class TargetNamespaceCache implements TnsCache {
	public TargetNamespaceCache() {
	}
	public TnsDocument getDocument(String arg0) {
		throw new UnsupportedOperationException("getDocument");
	}
	public java.util.Iterator getLocations() {
		throw new UnsupportedOperationException("getLocations");
	}
}
