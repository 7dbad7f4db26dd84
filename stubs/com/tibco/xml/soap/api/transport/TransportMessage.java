/*
 * Stand-in for the maker's com.tibco.xml.soap.api.transport.TransportMessage, which can't be had.
 */
package com.tibco.xml.soap.api.transport;

public interface TransportMessage {
	java.util.Iterator getAttachments();
	TransportEntity getBody();
	TransportContext getTransportContext();
	void setAttachments(java.util.Iterator arg0);
}
