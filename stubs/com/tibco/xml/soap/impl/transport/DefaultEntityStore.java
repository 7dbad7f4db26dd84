/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.transport.DefaultEntityStore, which can't be had.
 */
package com.tibco.xml.soap.impl.transport;

import com.tibco.xml.soap.api.transport.TransportEntityStore;

public class DefaultEntityStore implements TransportEntityStore {
	public DefaultEntityStore() {
	}
	public long getThreshold() {
		throw new UnsupportedOperationException("getThreshold");
	}
	public java.io.File getStoreBase() {
		throw new UnsupportedOperationException("getStoreBase");
	}
	public void setStoreBase(java.io.File arg0) throws java.io.IOException {
		throw new UnsupportedOperationException("setStoreBase");
	}
	public void setThreshold(long arg0) {
		throw new UnsupportedOperationException("setThreshold");
	}
}
