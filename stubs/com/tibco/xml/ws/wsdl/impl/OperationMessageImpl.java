/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.build.WsMutableOperationMessage;

/**
 * The input, output or fault of a port type operation. getName() is the name attribute (for a
 * fault, the fault name); getMessage() resolves the wsdl:message it refers to.
 */
public class OperationMessageImpl extends ComponentImpl implements WsOperationMessage, WsMutableOperationMessage {
	private final WsMessageKind kind;
	private ExpandedName messageName;

	public OperationMessageImpl(OperationImpl operation, ExpandedName name, WsMessageKind kind) {
		super(operation, name);
		this.kind = kind;
	}
	public WsMessageKind getMessageKind() {
		return kind;
	}
	public void setMessage(ExpandedName messageName) {
		this.messageName = messageName;
	}
	public ExpandedName getMessageName() {
		return messageName;
	}
	public WsMessage getMessage() {
		WsdlImpl wsdl = (WsdlImpl) getWsdl();
		return wsdl == null ? null : wsdl.resolveMessage(messageName);
	}
}
