/*
 * Stand-in for the maker's com.tibco.xml.soap.api.transport.TransportEntityStore, which can't be had.
 */
package com.tibco.xml.soap.api.transport;

/**
 * Spools the content of large entities to files under a base folder.
 */
public interface TransportEntityStore {
	java.io.File getStoreBase();
	void setStoreBase(java.io.File arg0) throws java.io.IOException;
	void setThreshold(long arg0);
	/**
	 * Writes the entity's content to a file when it is at least the threshold, and points the
	 * entity at that file. Returns the file, or null when the content stays in memory.
	 */
	java.io.File store(TransportEntity entity) throws java.io.IOException;
}
