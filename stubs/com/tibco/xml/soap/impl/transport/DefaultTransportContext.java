/*
 * Part of the stand-in for the maker's com.tibco.xml.soap.impl.transport package, which can't be
 * had: the transport context a received or sent message carries.
 */
package com.tibco.xml.soap.impl.transport;

import com.tibco.xml.soap.api.transport.TransportContext;
import com.tibco.xml.soap.api.transport.TransportEntityStore;
import com.tibco.xml.soap.api.transport.TransportUri;

import java.util.HashMap;
import java.util.Map;

/**
 * A transport context: URI, SOAP action, the transport fields and the entity store. Without a
 * SOAP action of its own, it gives the action parameter of the content-type field (SOAP 1.2).
 */
public class DefaultTransportContext implements TransportContext {
	private TransportUri transportUri;
	private String soapAction;
	private final Map fieldMap = new HashMap();
	private TransportEntityStore entityStore;

	public DefaultTransportContext() {
	}

	public DefaultTransportContext(TransportUri transportUri, String soapAction) {
		this.transportUri = transportUri;
		this.soapAction = soapAction;
	}

	public TransportEntityStore getEntityStore() {
		return entityStore;
	}
	public void setEntityStore(TransportEntityStore entityStore) {
		this.entityStore = entityStore;
	}
	public Map getFieldMap() {
		return fieldMap;
	}
	public String getSoapAction() {
		if (soapAction != null) {
			return soapAction;
		}
		Object ct = fieldMap.get("content-type");
		if (ct == null) {
			return null;
		}
		String[] params = ct.toString().split(";");
		for (int i = 1; i < params.length; i++) {
			String p = params[i].trim();
			if (p.toLowerCase().startsWith("action=")) {
				return p.substring(7).trim();
			}
		}
		return null;
	}
	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}
	public TransportUri getTransportUri() {
		return transportUri;
	}
	public void setTransportUri(TransportUri transportUri) {
		this.transportUri = transportUri;
	}
}
