/*
 * Stand-in for the maker's com.tibco.io.provider.ClassPathProvider, which can't be had.
 */
package com.tibco.io.provider;

/**
 * Streams classpath resources, found through the class loader of the given class. A path without
 * a leading "/" is taken from the class loader's root all the same.
 */
public class ClassPathProvider implements StreamProvider {
	private final Class owner;

	public ClassPathProvider(Class owner) {
		this.owner = owner;
	}

	/** The resource's stream, or null when there is no such resource. */
	public java.io.InputStream getStreamAtPath(String path) {
		String p = path.startsWith("/") ? path : "/" + path;
		return owner.getResourceAsStream(p);
	}
}
