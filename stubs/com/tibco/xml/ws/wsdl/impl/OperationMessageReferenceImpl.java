/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.WsOperationMessageReference;
import com.tibco.xml.ws.wsdl.build.WsMutableOperationMessageReference;

/**
 * The input, output or fault of a binding operation, with its soap:body, soap:header,
 * soap:fault or mime:multipartRelated elements. getMessage() is the port type operation's
 * message of the same kind (for a fault, of the same name).
 */
public class OperationMessageReferenceImpl extends ComponentImpl
		implements WsOperationMessageReference, WsMutableOperationMessageReference {
	private final WsMessageKind kind;

	public OperationMessageReferenceImpl(OperationReferenceImpl operation, ExpandedName name, WsMessageKind kind) {
		super(operation, name);
		this.kind = kind;
	}
	public WsMessageKind getMessageKind() {
		return kind;
	}
	public WsOperationMessage getMessage() {
		WsOperation op = ((OperationReferenceImpl) getParent()).getOperation();
		if (op == null) {
			return null;
		}
		WsOperationMessage[] candidates = op.getMessages(kind);
		if (kind == WsMessageKind.FAULT) {
			for (int i = 0; i < candidates.length; i++) {
				if (getLocalName() != null && getLocalName().equals(candidates[i].getLocalName())) {
					return candidates[i];
				}
			}
			return null;
		}
		return candidates.length == 0 ? null : candidates[0];
	}
}
