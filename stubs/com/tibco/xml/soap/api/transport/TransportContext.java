/*
 * Stand-in for the maker's com.tibco.xml.soap.api.transport.TransportContext, which can't be had.
 */
package com.tibco.xml.soap.api.transport;

/**
 * Where and how a message travelled: the request URI, the SOAP action, the transport fields (a
 * mutable map with String keys) and the store for large attachments.
 */
public interface TransportContext {
	TransportEntityStore getEntityStore();
	java.util.Map getFieldMap();
	/** The SOAP action as received (quoted or not), or null. */
	String getSoapAction();
	TransportUri getTransportUri();
	void setEntityStore(TransportEntityStore arg0);
}
