/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.transport.MimeInputPartEntityIterator, which can't be had.
 */
package com.tibco.xml.soap.impl.transport;

import com.tibco.xml.soap.api.transport.TransportEntityStore;

public interface MimeInputPartEntityIterator {
	boolean hasNext();
	void setEntityStore(TransportEntityStore arg0);
}
