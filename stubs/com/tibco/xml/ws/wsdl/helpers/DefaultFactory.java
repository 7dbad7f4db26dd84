/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.DefaultFactory, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers;

import com.tibco.xml.ws.wsdl.WsDocumentation;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsWsdl;
import com.tibco.xml.ws.wsdl.build.WsMutableBinding;
import com.tibco.xml.ws.wsdl.build.WsMutableComponent;
import com.tibco.xml.ws.wsdl.build.WsMutableImport;
import com.tibco.xml.ws.wsdl.build.WsMutableMessage;
import com.tibco.xml.ws.wsdl.build.WsMutableMessagePart;
import com.tibco.xml.ws.wsdl.build.WsMutableOperation;
import com.tibco.xml.ws.wsdl.build.WsMutableOperationMessage;
import com.tibco.xml.ws.wsdl.build.WsMutableOperationMessageReference;
import com.tibco.xml.ws.wsdl.build.WsMutableOperationReference;
import com.tibco.xml.ws.wsdl.build.WsMutablePort;
import com.tibco.xml.ws.wsdl.build.WsMutablePortType;
import com.tibco.xml.ws.wsdl.build.WsMutableService;
import com.tibco.xml.ws.wsdl.build.WsMutableWsdl;

public class DefaultFactory {
	public WsMutableBinding createBinding(WsMutableWsdl arg0, String arg1) {
		throw new UnsupportedOperationException("createBinding");
	}
	public WsDocumentation createDocumentation(WsMutableComponent arg0) {
		throw new UnsupportedOperationException("createDocumentation");
	}
	public WsMutableImport createImport(WsMutableWsdl arg0, String arg1, String arg2) {
		throw new UnsupportedOperationException("createImport");
	}
	public WsMutableMessage createMessage(WsMutableWsdl arg0, String arg1) {
		throw new UnsupportedOperationException("createMessage");
	}
	public WsMutableMessagePart createMessagePart(WsMutableMessage arg0, String arg1) {
		throw new UnsupportedOperationException("createMessagePart");
	}
	public WsMutableOperation createOperation(WsMutablePortType arg0, String arg1) {
		throw new UnsupportedOperationException("createOperation");
	}
	public WsMutableOperationMessage createOperationMessage(WsMutableOperation arg0, String arg1, WsMessageKind arg2) {
		throw new UnsupportedOperationException("createOperationMessage");
	}
	public WsMutableOperationMessageReference createOperationMessageReference(WsMutableOperationReference arg0, String arg1, WsMessageKind arg2) {
		throw new UnsupportedOperationException("createOperationMessageReference");
	}
	public WsMutableOperationReference createOperationReference(WsMutableBinding arg0, String arg1) {
		throw new UnsupportedOperationException("createOperationReference");
	}
	public WsMutablePort createPort(WsMutableService arg0, String arg1) {
		throw new UnsupportedOperationException("createPort");
	}
	public WsMutablePortType createPortType(WsMutableWsdl arg0, String arg1) {
		throw new UnsupportedOperationException("createPortType");
	}
	public WsMutableService createService(WsMutableWsdl arg0, String arg1) {
		throw new UnsupportedOperationException("createService");
	}
	public WsMutableWsdl createWsdl(String arg0, String arg1) {
		throw new UnsupportedOperationException("createWsdl");
	}
	public static DefaultFactory newInstance() {
		throw new UnsupportedOperationException("newInstance");
	}
	public void writeFormatted(WsWsdl arg0, java.io.StringWriter arg1) {
		throw new UnsupportedOperationException("writeFormatted");
	}
}
