/*
 * Stand-in for the maker's com.tibco.xml.soap.api.transport.TransportContext, which can't be had.
 */
package com.tibco.xml.soap.api.transport;

public interface TransportContext {
	TransportEntityStore getEntityStore();
	java.util.Map getFieldMap();
	String getSoapAction();
	TransportUri getTransportUri();
	void setEntityStore(TransportEntityStore arg0);
}
