/*
 * Stand-in for the maker's com.tibco.objectrepo.vfile.VFileDirectory, which can't be had.
 */
package com.tibco.objectrepo.vfile;

public interface VFileDirectory extends VFile {
	java.util.Iterator getChildren();
}
