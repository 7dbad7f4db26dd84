/*
 * Stand-in for the maker's com.tibco.share.util.Path, which can't be had.
 */
package com.tibco.share.util;

public class Path {
	public Path() {
	}
	public Path(String arg0, String arg1) {
	}
	public Path append(Path arg0) {
		throw new UnsupportedOperationException("append");
	}
	public void grow(String arg0) {
		throw new UnsupportedOperationException("grow");
	}
	public String nameAt(int arg0) {
		throw new UnsupportedOperationException("nameAt");
	}
	public String pathStr(char arg0) {
		throw new UnsupportedOperationException("pathStr");
	}
	public int size() {
		throw new UnsupportedOperationException("size");
	}
	public Path subPath(int arg0) {
		throw new UnsupportedOperationException("subPath");
	}
}
