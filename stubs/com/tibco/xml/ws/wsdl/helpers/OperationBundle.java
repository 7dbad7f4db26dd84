/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.OperationBundle, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers;

import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsOperationMessageReference;
import com.tibco.xml.ws.wsdl.WsOperationReference;

import java.util.Iterator;

/**
 * The input and output of a binding operation, each null when the operation has none.
 */
public class OperationBundle {
	private final WsOperationReference operation;

	public OperationBundle(WsOperationReference operation) {
		this.operation = operation;
	}
	public MessageBundle getInputMessage() {
		return find(WsMessageKind.INPUT);
	}
	public MessageBundle getOutputMessage() {
		return find(WsMessageKind.OUTPUT);
	}
	private MessageBundle find(WsMessageKind kind) {
		for (Iterator it = operation.getMessages(); it.hasNext();) {
			final WsOperationMessageReference ref = (WsOperationMessageReference) it.next();
			if (ref.getMessageKind() == kind) {
				return new MessageBundle() {
					public WsOperationMessageReference getOpMessageReference() {
						return ref;
					}
				};
			}
		}
		return null;
	}
}
