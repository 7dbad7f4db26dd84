/*
 * Stand-in for the maker's com.tibco.archive.impl.filevff.DirectoryVFileFactory, which can't be had.
 */
package com.tibco.archive.impl.filevff;

import com.tibco.objectrepo.vfile.VFile;
import com.tibco.objectrepo.vfile.VFileFactory;

public class DirectoryVFileFactory implements VFileFactory {
	public DirectoryVFileFactory(java.io.File arg0) {
	}
	public VFile getRootDirectory() {
		throw new UnsupportedOperationException("getRootDirectory");
	}
	public String getURI() {
		throw new UnsupportedOperationException("getURI");
	}
}
