/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.WsService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All WSDL definitions of one target namespace, over every document of the cache that has it.
 * The first document (in load order) that defines a name wins.
 */
public class WsNamespaceImpl implements WsNamespace {
	/** Component kinds of getComponent(local, kind). */
	public static final int MESSAGE = 1, PORT_TYPE = 2, SERVICE = 3, BINDING = 4;

	private final String namespaceURI;
	private final List documents;

	public WsNamespaceImpl(String namespaceURI, List documents) {
		this.namespaceURI = namespaceURI;
		this.documents = documents;
	}
	public String getNamespaceURI() {
		return namespaceURI;
	}
	/** The WsdlImpl documents of this namespace. */
	public List getDocuments() {
		return documents;
	}
	public Object getComponent(String local, int kind) {
		return component(this, local, kind);
	}
	static Object component(WsNamespace ns, String local, int kind) {
		switch (kind) {
		case MESSAGE: return ns.getMessage(local);
		case PORT_TYPE: return ns.getPortType(local);
		case SERVICE: return ns.getService(local);
		default: return null;
		}
	}
	public Iterator getInternalSchemas() {
		List all = new ArrayList();
		for (Iterator it = documents.iterator(); it.hasNext();) {
			for (Iterator s = ((WsdlImpl) it.next()).getInternalSchemas(); s.hasNext();) {
				all.add(s.next());
			}
		}
		return all.iterator();
	}
	public WsMessage getMessage(String local) {
		for (Iterator it = documents.iterator(); it.hasNext();) {
			WsMessage m = ((WsdlImpl) it.next()).getLocalMessage(local);
			if (m != null) return m;
		}
		return null;
	}
	public WsPortType getPortType(String local) {
		for (Iterator it = documents.iterator(); it.hasNext();) {
			WsPortType p = ((WsdlImpl) it.next()).getLocalPortType(local);
			if (p != null) return p;
		}
		return null;
	}
	public WsService getService(String local) {
		for (Iterator it = documents.iterator(); it.hasNext();) {
			WsService s = ((WsdlImpl) it.next()).getLocalService(local);
			if (s != null) return s;
		}
		return null;
	}
	public BindingImpl getBinding(String local) {
		for (Iterator it = documents.iterator(); it.hasNext();) {
			BindingImpl b = ((WsdlImpl) it.next()).getLocalBinding(local);
			if (b != null) return b;
		}
		return null;
	}
}
