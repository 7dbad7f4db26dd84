/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.DefaultFactory, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsDocumentation;
import com.tibco.xml.ws.wsdl.WsException;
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
import com.tibco.xml.ws.wsdl.impl.BindingImpl;
import com.tibco.xml.ws.wsdl.impl.ComponentImpl;
import com.tibco.xml.ws.wsdl.impl.DocumentationImpl;
import com.tibco.xml.ws.wsdl.impl.ExtensionPoint;
import com.tibco.xml.ws.wsdl.impl.ImportImpl;
import com.tibco.xml.ws.wsdl.impl.MessageImpl;
import com.tibco.xml.ws.wsdl.impl.MessagePartImpl;
import com.tibco.xml.ws.wsdl.impl.OperationImpl;
import com.tibco.xml.ws.wsdl.impl.OperationMessageImpl;
import com.tibco.xml.ws.wsdl.impl.OperationMessageReferenceImpl;
import com.tibco.xml.ws.wsdl.impl.OperationReferenceImpl;
import com.tibco.xml.ws.wsdl.impl.PortImpl;
import com.tibco.xml.ws.wsdl.impl.PortTypeImpl;
import com.tibco.xml.ws.wsdl.impl.ServiceImpl;
import com.tibco.xml.ws.wsdl.impl.WsdlImpl;
import com.tibco.xml.ws.wsdl.impl.WsdlTextWriter;

/**
 * Builds WSDL documents in memory and writes them as text. Each create method makes a component,
 * attaches it to its parent and returns it; names are qualified by the target namespace the
 * document has at that moment.
 */
public class DefaultFactory {
	private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

	public static DefaultFactory newInstance() {
		return new DefaultFactory();
	}

	/** A new, empty WSDL 1.1 document named name. Only the WSDL 1.1 namespace is supported. */
	public WsMutableWsdl createWsdl(String wsdlNamespace, String name) {
		if (!WSDL_NS.equals(wsdlNamespace)) {
			throw new IllegalArgumentException("Not a WSDL 1.1 namespace: " + wsdlNamespace);
		}
		WsdlImpl wsdl = new WsdlImpl(null, name);
		wsdl.setParser(this);
		wsdl.addNamespaceDeclaration("wsdl", WSDL_NS);
		return wsdl;
	}

	/** The document's import of that namespace from that location: the one it has, else a new one. */
	public WsMutableImport createImport(WsMutableWsdl wsdl, String namespaceURI, String location) {
		for (java.util.Iterator it = ((WsdlImpl) wsdl).getImports(); it.hasNext();) {
			ImportImpl old = (ImportImpl) it.next();
			if (same(old.getNamespaceURI(), namespaceURI) && same(old.getLocationURI(), location)) {
				return old;
			}
		}
		ImportImpl imp = new ImportImpl((WsdlImpl) wsdl, namespaceURI, location);
		((WsdlImpl) wsdl).addImport(imp);
		return imp;
	}

	public WsMutableMessage createMessage(WsMutableWsdl wsdl, String localName) {
		MessageImpl m = new MessageImpl((WsdlImpl) wsdl, name(wsdl, localName));
		((WsdlImpl) wsdl).addMessage(m);
		return m;
	}

	public WsMutableMessagePart createMessagePart(WsMutableMessage message, String localName) {
		MessageImpl m = (MessageImpl) message;
		MessagePartImpl p = new MessagePartImpl(m, ExpandedName.makeName(m.getName().getNamespaceURI(), localName));
		m.addPart(p);
		return p;
	}

	public WsMutablePortType createPortType(WsMutableWsdl wsdl, String localName) {
		PortTypeImpl p = new PortTypeImpl((WsdlImpl) wsdl, name(wsdl, localName));
		((WsdlImpl) wsdl).addPortType(p);
		return p;
	}

	public WsMutableOperation createOperation(WsMutablePortType portType, String localName) {
		PortTypeImpl pt = (PortTypeImpl) portType;
		OperationImpl op = new OperationImpl(pt, ExpandedName.makeName(pt.getName().getNamespaceURI(), localName));
		pt.addOperation(op);
		return op;
	}

	public WsMutableOperationMessage createOperationMessage(WsMutableOperation operation, String localName, WsMessageKind kind) {
		OperationImpl op = (OperationImpl) operation;
		OperationMessageImpl m = new OperationMessageImpl(op, ExpandedName.makeName(op.getName().getNamespaceURI(), localName), kind);
		op.addMessage(m);
		return m;
	}

	public WsMutableBinding createBinding(WsMutableWsdl wsdl, String localName) {
		BindingImpl b = new BindingImpl((WsdlImpl) wsdl, name(wsdl, localName));
		((WsdlImpl) wsdl).addBinding(b);
		return b;
	}

	public WsMutableOperationReference createOperationReference(WsMutableBinding binding, String localName) {
		BindingImpl b = (BindingImpl) binding;
		OperationReferenceImpl op = new OperationReferenceImpl(b, ExpandedName.makeName(b.getName().getNamespaceURI(), localName));
		b.addOperation(op);
		return op;
	}

	public WsMutableOperationMessageReference createOperationMessageReference(WsMutableOperationReference operation, String localName, WsMessageKind kind) {
		OperationReferenceImpl op = (OperationReferenceImpl) operation;
		OperationMessageReferenceImpl r = new OperationMessageReferenceImpl(op, ExpandedName.makeName(op.getName().getNamespaceURI(), localName), kind);
		op.addMessage(r);
		return r;
	}

	public WsMutableService createService(WsMutableWsdl wsdl, String localName) {
		ServiceImpl s = new ServiceImpl((WsdlImpl) wsdl, name(wsdl, localName));
		((WsdlImpl) wsdl).addService(s);
		return s;
	}

	public WsMutablePort createPort(WsMutableService service, String localName) {
		ServiceImpl s = (ServiceImpl) service;
		PortImpl p = new PortImpl(s, ExpandedName.makeName(s.getName().getNamespaceURI(), localName));
		s.addPort(p);
		return p;
	}

	/** A wsdl:documentation, set on the component (replacing any it had). */
	public WsDocumentation createDocumentation(WsMutableComponent component) {
		DocumentationImpl d = new DocumentationImpl(null);
		((ExtensionPoint) component).setDocumentation(d);
		return d;
	}

	/** Writes the document as indented WSDL 1.1 text (through wsdl4j's writer). */
	public void writeFormatted(WsWsdl wsdl, java.io.StringWriter out) throws WsException {
		WsdlTextWriter.write(wsdl, out);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private static ExpandedName name(WsMutableWsdl wsdl, String localName) {
		return ExpandedName.makeName(wsdl.getTargetNamespace(), localName);
	}
}
