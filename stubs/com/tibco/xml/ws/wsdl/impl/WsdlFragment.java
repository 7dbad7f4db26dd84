/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.tns.parse.helpers.TnsFragmentBase;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.WsService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The single target-namespace fragment of a WSDL document: the document seen as a WsNamespace,
 * plus the schema fragments added to it for inlining.
 */
public class WsdlFragment implements TnsFragment, TnsFragmentBase, WsNamespace {
	/** The namespace kind of WSDL fragments (schema fragments have SmNamespaceKind's). */
	public static final Object WSDL_KIND = "wsdl";

	private final WsdlImpl wsdl;
	private final List fragments = new ArrayList();

	WsdlFragment(WsdlImpl wsdl) {
		this.wsdl = wsdl;
	}
	public TnsDocument getDocument() {
		return wsdl;
	}
	public Iterator getImports() {
		return wsdl.getImports();
	}
	public Iterator getIncludes() {
		return new ArrayList().iterator();
	}
	public Object getNamespaceKind() {
		return WSDL_KIND;
	}
	public String getNamespaceURI() {
		return wsdl.getTargetNamespace();
	}
	public void addFragment(TnsFragment fragment) {
		fragments.add(fragment);
	}
	/** The fragments added with addFragment, in order. */
	public List getFragments() {
		return fragments;
	}
	public Object getComponent(String local, int kind) {
		return WsNamespaceImpl.component(this, local, kind);
	}
	public Iterator getInternalSchemas() {
		return wsdl.getInternalSchemas();
	}
	public WsMessage getMessage(String local) {
		return wsdl.getLocalMessage(local);
	}
	public WsPortType getPortType(String local) {
		return wsdl.getLocalPortType(local);
	}
	public WsService getService(String local) {
		return wsdl.getLocalService(local);
	}
}
