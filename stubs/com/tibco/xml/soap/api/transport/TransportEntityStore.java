/*
 * Stand-in for the maker's com.tibco.xml.soap.api.transport.TransportEntityStore, which can't be had.
 */
package com.tibco.xml.soap.api.transport;

public interface TransportEntityStore {
	java.io.File getStoreBase();
	void setStoreBase(java.io.File arg0) throws java.io.IOException;
	void setThreshold(long arg0);
}
