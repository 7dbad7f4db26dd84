/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.build.WsMutableMessage;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A wsdl:message and its parts in declaration order; parts are named in the message's namespace.
 */
public class MessageImpl extends ComponentImpl implements WsMessage, WsMutableMessage {
	private final Map parts = new LinkedHashMap();

	public MessageImpl(WsdlImpl wsdl, ExpandedName name) {
		super(wsdl, name);
	}
	public void addPart(MessagePartImpl part) {
		parts.put(part.getLocalName(), part);
	}
	public WsMessagePart getMessagePart(ExpandedName name) {
		return name == null ? null : (WsMessagePart) parts.get(name.getLocalName());
	}
	public Iterator getMessageParts() {
		return parts.values().iterator();
	}
}
