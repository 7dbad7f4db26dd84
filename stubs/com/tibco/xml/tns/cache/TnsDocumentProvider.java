/*
 * Stand-in for the maker's com.tibco.xml.tns.cache.TnsDocumentProvider, which can't be had.
 */
package com.tibco.xml.tns.cache;

import com.tibco.xml.tns.parse.TnsDocument;

public interface TnsDocumentProvider {
	TnsDocument getDocument(String arg0);
	java.util.Iterator getLocations();
}
