/*
 * Looks up WSDL operations and messages through a namespace provider, and classifies an operation
 * by its input and output messages. The by-name getMEP builds on getOperation. When a namespace,
 * port type or operation is absent, the lookups give null or -1 instead of throwing.
 */
package com.tibco.spin.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.WsPortType;

import java.util.Iterator;

/**
 * Finds operations and messages by name, and tells an operation's message exchange pattern.
 */
public class WsOperationHelper {

    public static final int ONE_WAY = 0;
    public static final int REQUEST_RESPONSE = 1;
    public static final int SOLICIT_RESPONSE = 2;
    public static final int NOTIFICATION = 3;

    /**
     * The exchange pattern, from the order of the input and output messages: 0 one-way,
     * 1 request-response, 2 solicit-response, 3 notification; -1 when there is neither.
     */
    public static int getMEP(WsOperation operation) {
        // Only input and output messages count. Faults and other kinds are skipped before they can
        // set first, so the earliest counted message decides the order.
        WsMessageKind first = null;
        boolean input = false;
        boolean output = false;
        for (Iterator it = operation.getMessages(); it.hasNext();) {
            WsMessageKind kind = ((WsOperationMessage) it.next()).getMessageKind();
            if (kind == WsMessageKind.INPUT) {
                input = true;
            } else if (kind == WsMessageKind.OUTPUT) {
                output = true;
            } else {
                continue;
            }
            if (first == null) {
                first = kind;
            }
        }
        if (input && output) {
            // For example, output then input gives SOLICIT_RESPONSE (2). An input alone gives
            // ONE_WAY (0) and an output alone NOTIFICATION (3).
            return first == WsMessageKind.INPUT ? REQUEST_RESPONSE : SOLICIT_RESPONSE;
        }
        return input ? ONE_WAY : output ? NOTIFICATION : -1;
    }

    public static int getMEP(WsNamespaceProvider provider, ExpandedName portType, String operationName) {
        WsOperation operation = getOperation(provider, portType, operationName);
        // -1 also stands for an operation that was not found, so callers can't tell it apart from
        // one with no input or output.
        return operation == null ? -1 : getMEP(operation);
    }

    public static WsOperation getOperation(WsNamespaceProvider provider, ExpandedName portTypeName, String operationName) {
        WsNamespace namespace = provider.getNamespace(portTypeName.getNamespaceURI());
        WsPortType portType = namespace == null ? null : namespace.getPortType(portTypeName.getLocalName());
        if (portType == null) {
            return null;
        }
        // The operation is looked up by its name qualified with the port type's namespace.
        return portType.getOperation(ExpandedName.makeName(portTypeName.getNamespaceURI(), operationName));
    }

    public static WsMessage getMessage(WsNamespaceProvider provider, ExpandedName messageName) {
        WsNamespace namespace = provider.getNamespace(messageName.getNamespaceURI());
        return namespace == null ? null : namespace.getMessage(messageName.getLocalName());
    }
}
