/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.build.WsMutableOperation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A port type operation: its input, output and fault messages in document order (the order
 * gives the exchange pattern) and its parameterOrder.
 */
public class OperationImpl extends ComponentImpl implements WsOperation, WsMutableOperation {
	private final List messages = new ArrayList();
	private String[] parameterOrder;

	public OperationImpl(PortTypeImpl portType, ExpandedName name) {
		super(portType, name);
	}
	public void addMessage(OperationMessageImpl message) {
		messages.add(message);
	}
	public Iterator getMessages() {
		return messages.iterator();
	}
	public WsOperationMessage[] getMessages(WsMessageKind kind) {
		List list = new ArrayList();
		for (Iterator it = messages.iterator(); it.hasNext();) {
			OperationMessageImpl m = (OperationMessageImpl) it.next();
			if (m.getMessageKind() == kind) {
				list.add(m);
			}
		}
		return (WsOperationMessage[]) list.toArray(new WsOperationMessage[list.size()]);
	}
	/** The parameterOrder part names, or null when the attribute is absent. */
	public String[] getParameterOrder() {
		return parameterOrder;
	}
	public void setParameterOrder(String[] parameterOrder) {
		this.parameterOrder = parameterOrder;
	}
}
