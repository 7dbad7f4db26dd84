/*
 * Stand-in for the maker's com.tibco.objectrepo.vfile.VFileFactory, which can't be had.
 */
package com.tibco.objectrepo.vfile;

public interface VFileFactory {
	VFile getRootDirectory();
	String getURI();
}
