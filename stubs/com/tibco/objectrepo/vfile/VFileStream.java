/*
 * Stand-in for the maker's com.tibco.objectrepo.vfile.VFileStream, which can't be had.
 */
package com.tibco.objectrepo.vfile;

public interface VFileStream extends VFile {
	String getFullURI();
	java.io.InputStream getInputStream();
	String getType();
	String getURI();
}
