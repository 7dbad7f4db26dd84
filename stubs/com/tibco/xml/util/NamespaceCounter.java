/*
 * Stand-in for the maker's com.tibco.xml.util.NamespaceCounter, which can't be had.
 */
package com.tibco.xml.util;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the namespaces a schema imports: SmSchema.accept(counter) adds every foreign namespace
 * its components refer to. The set keeps the order in which namespaces were added.
 */
public class NamespaceCounter {
	private final Set importedNamespaces = new LinkedHashSet();

	public NamespaceCounter() {
	}

	/** The namespace URIs collected so far; a live, mutable set. */
	public Set getImportedNamespaces() {
		return importedNamespaces;
	}
}
