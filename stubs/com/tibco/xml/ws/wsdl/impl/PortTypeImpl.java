/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.build.WsMutablePortType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A wsdl:portType and its operations in document order, named in the port type's namespace.
 */
public class PortTypeImpl extends ComponentImpl implements WsPortType, WsMutablePortType {
	private final List operations = new ArrayList();

	public PortTypeImpl(WsdlImpl wsdl, ExpandedName name) {
		super(wsdl, name);
	}
	public void addOperation(OperationImpl op) {
		operations.add(op);
	}
	public WsOperation getOperation(ExpandedName name) {
		if (name == null) {
			return null;
		}
		for (Iterator it = operations.iterator(); it.hasNext();) {
			OperationImpl op = (OperationImpl) it.next();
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
