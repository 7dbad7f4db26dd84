/*
 * Part of the stand-in for the maker's com.tibco.xml.soap.impl.transport package, which can't be
 * had: a message on the wire, its root entity and its attachments.
 */
package com.tibco.xml.soap.impl.transport;

import com.tibco.xml.soap.api.transport.TransportContext;
import com.tibco.xml.soap.api.transport.TransportEntity;
import com.tibco.xml.soap.api.transport.TransportMessage;

import java.util.Collections;
import java.util.Iterator;

public class DefaultTransportMessage implements TransportMessage {
	private final TransportEntity body;
	private Iterator attachments;
	private final TransportContext transportContext;

	public DefaultTransportMessage(TransportEntity body, Iterator attachments, TransportContext transportContext) {
		this.body = body;
		this.attachments = attachments;
		this.transportContext = transportContext;
	}

	public Iterator getAttachments() {
		if (attachments == null) {
			attachments = Collections.EMPTY_LIST.iterator();
		}
		return attachments;
	}
	public void setAttachments(Iterator attachments) {
		this.attachments = attachments;
	}
	public TransportEntity getBody() {
		return body;
	}
	public TransportContext getTransportContext() {
		return transportContext;
	}
}
