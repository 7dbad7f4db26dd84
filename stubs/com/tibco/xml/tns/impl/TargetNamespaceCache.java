/*
 * Stand-in for the maker's com.tibco.xml.tns.impl.TargetNamespaceCache, which can't be had.
 */
package com.tibco.xml.tns.impl;

import com.tibco.io.uri.URI;
import com.tibco.xml.schema.parse.SmSchemaLoader;
import com.tibco.xml.schema.parse.SmSchemaSource;
import com.tibco.xml.tns.cache.TnsCache;
import com.tibco.xml.tns.parse.TnsDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The documents (WSDL and XSD) read into memory, keyed by location (their full file: URI), in
 * load order. A location may also be given relative to a folder the cache was loaded from, with
 * or without a leading "/". Every schema is read with the cache's one SmSchemaLoader, so schema
 * references resolve across all documents.
 */
public class TargetNamespaceCache implements TnsCache, SmSchemaSource {
	private final Map documents = new LinkedHashMap();
	private final List roots = new ArrayList();
	private SmSchemaLoader schemaLoader;

	public TargetNamespaceCache() {
	}

	public synchronized SmSchemaLoader getSchemaLoader() {
		if (schemaLoader == null) {
			schemaLoader = new SmSchemaLoader();
		}
		return schemaLoader;
	}

	/** Adds (or replaces) the document under its location. */
	public void addDocument(TnsDocument document) {
		documents.put(new URI(document.getLocation()).getFullName(), document);
	}

	/** Relative locations are also looked up under this folder (a file: URI ending with "/"). */
	public void addRoot(String folderURI) {
		roots.add(new URI(folderURI).getFullName());
	}

	public TnsDocument getDocument(String location) {
		if (location == null) {
			return null;
		}
		TnsDocument doc = (TnsDocument) documents.get(new URI(location).getFullName());
		for (Iterator it = roots.iterator(); doc == null && it.hasNext();) {
			String rel = location.startsWith("/") ? location.substring(1) : location;
			doc = (TnsDocument) documents.get(new URI(it.next() + rel).getFullName());
		}
		return doc;
	}

	public Iterator getLocations() {
		return new ArrayList(documents.keySet()).iterator();
	}
}
