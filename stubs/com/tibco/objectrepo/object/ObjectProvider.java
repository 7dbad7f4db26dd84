/*
 * Stand-in for the maker's com.tibco.objectrepo.object.ObjectProvider, which can't be had.
 */
package com.tibco.objectrepo.object;

import com.tibco.objectrepo.vfile.VFileFactory;

/**
 * Gives access to the objects of a repository; here it only keeps the file factory it serves.
 */
public class ObjectProvider {
	private final VFileFactory factory;

	public ObjectProvider(VFileFactory factory) {
		this.factory = factory;
	}

	public VFileFactory getVFileFactory() {
		return factory;
	}
}
