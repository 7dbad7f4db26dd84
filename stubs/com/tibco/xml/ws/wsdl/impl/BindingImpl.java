/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsBinding;
import com.tibco.xml.ws.wsdl.WsOperationReference;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.build.WsMutableBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A wsdl:binding: its port type (resolved on use) and its operations, named in the binding's
 * namespace.
 */
public class BindingImpl extends ComponentImpl implements WsBinding, WsMutableBinding {
	private ExpandedName portTypeName;
	private final List operations = new ArrayList();

	public BindingImpl(WsdlImpl wsdl, ExpandedName name) {
		super(wsdl, name);
	}
	public void setPortType(ExpandedName portTypeName) {
		this.portTypeName = portTypeName;
	}
	public ExpandedName getPortTypeName() {
		return portTypeName;
	}
	public WsPortType getPortType() {
		WsdlImpl wsdl = (WsdlImpl) getWsdl();
		return wsdl == null ? null : wsdl.resolvePortType(portTypeName);
	}
	public void addOperation(OperationReferenceImpl op) {
		operations.add(op);
	}
	/** The binding operation with that local name (the namespace is the binding's). */
	public WsOperationReference getOperation(ExpandedName name) {
		if (name == null) {
			return null;
		}
		for (Iterator it = operations.iterator(); it.hasNext();) {
			OperationReferenceImpl op = (OperationReferenceImpl) it.next();
			if (op.getLocalName().equals(name.getLocalName())
					&& WsdlImpl.same(name.getNamespaceURI(), op.getName().getNamespaceURI())) {
				return op;
			}
		}
		return null;
	}
	public Iterator getOperations() {
		return operations.iterator();
	}
}
