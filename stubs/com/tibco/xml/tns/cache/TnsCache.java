/*
 * Stand-in for the maker's com.tibco.xml.tns.cache.TnsCache, which can't be had.
 */
package com.tibco.xml.tns.cache;

public interface TnsCache extends TnsDocumentProvider {
}
