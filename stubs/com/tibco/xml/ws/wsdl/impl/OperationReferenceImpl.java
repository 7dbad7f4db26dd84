/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationReference;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.build.WsMutableOperationReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A binding operation. getOperation() is the very WsOperation the binding's port type holds
 * under the same local name; getParent() is the binding.
 */
public class OperationReferenceImpl extends ComponentImpl implements WsOperationReference, WsMutableOperationReference {
	private final List messages = new ArrayList();

	public OperationReferenceImpl(BindingImpl binding, ExpandedName name) {
		super(binding, name);
	}
	public void addMessage(OperationMessageReferenceImpl message) {
		messages.add(message);
	}
	public Iterator getMessages() {
		return messages.iterator();
	}
	public WsOperation getOperation() {
		WsPortType portType = ((BindingImpl) getParent()).getPortType();
		if (portType == null) {
			return null;
		}
		return portType.getOperation(ExpandedName.makeName(portType.getName().getNamespaceURI(), getLocalName()));
	}
}
