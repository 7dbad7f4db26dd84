/*
 * Stand-in for the maker's com.tibco.xml.tns.cache.TnsCacheDirectoryLoader, which can't be had.
 */
package com.tibco.xml.tns.cache;

public class TnsCacheDirectoryLoader {
	public TnsCacheDirectoryLoader(TnsCache arg0) {
	}
	public void loadDirectory(java.io.File arg0) {
		throw new UnsupportedOperationException("loadDirectory");
	}
}
