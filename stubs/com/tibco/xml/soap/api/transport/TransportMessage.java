/*
 * Stand-in for the maker's com.tibco.xml.soap.api.transport.TransportMessage, which can't be had.
 */
package com.tibco.xml.soap.api.transport;

/**
 * A message on the wire: the root entity (the SOAP envelope), the attachments (an Iterator of
 * TransportEntity) and the transport context.
 */
public interface TransportMessage {
	java.util.Iterator getAttachments();
	TransportEntity getBody();
	TransportContext getTransportContext();
	void setAttachments(java.util.Iterator arg0);
}
