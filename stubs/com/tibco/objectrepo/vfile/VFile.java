/*
 * Stand-in for the maker's com.tibco.objectrepo.vfile.VFile, which can't be had.
 */
package com.tibco.objectrepo.vfile;

public interface VFile {
	String getFullURI();
}
