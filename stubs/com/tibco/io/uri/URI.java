/*
 * Stand-in for the maker's com.tibco.io.uri.URI, which can't be had.
 */
package com.tibco.io.uri;

/**
 * A resource location. getFullName() gives it in one normal form, so that two spellings of the
 * same location compare equal as strings and a folder's name is a prefix of its files' names:
 * "." and ".." segments removed, a local path or "file:///x" written as "file:/x".
 */
public class URI {
	private final String name;

	public URI(String name) {
		this.name = name;
	}

	public String getFullName() {
		String s = name;
		try {
			java.net.URI u = new java.net.URI(s.replace('\\', '/').replace(" ", "%20"));
			if (u.getScheme() == null && s.startsWith("/")) {
				u = new java.io.File(s).toURI();
			}
			u = u.normalize();
			if ("file".equals(u.getScheme())) {
				return "file:" + u.getRawPath();
			}
			return u.toString();
		} catch (java.net.URISyntaxException e) {
			return s;
		}
	}

	public String toString() {
		return getFullName();
	}
}
