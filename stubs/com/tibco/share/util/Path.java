/*
 * Stand-in for the maker's com.tibco.share.util.Path, which can't be had.
 */
package com.tibco.share.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A path as a list of names.
 */
public class Path {
	private final List names = new ArrayList();

	public Path() {
	}

	/** Splits the text at any of the delimiter characters; empty names are dropped. */
	public Path(String path, String delimiters) {
		StringTokenizer st = new StringTokenizer(path, delimiters);
		while (st.hasMoreTokens()) {
			names.add(st.nextToken());
		}
	}

	/** A new path: this one followed by the other's names. */
	public Path append(Path other) {
		Path p = new Path();
		p.names.addAll(names);
		p.names.addAll(other.names);
		return p;
	}

	public void grow(String name) {
		names.add(name);
	}

	public String nameAt(int i) {
		return (String) names.get(i);
	}

	/** The names joined by the separator, without a leading one. */
	public String pathStr(char separator) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < names.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(names.get(i));
		}
		return sb.toString();
	}

	public int size() {
		return names.size();
	}

	/** The names from index start to the end. */
	public Path subPath(int start) {
		Path p = new Path();
		p.names.addAll(names.subList(start, names.size()));
		return p;
	}

	public String toString() {
		return pathStr('/');
	}
}
