/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsDocumentation;
import com.tibco.xml.ws.wsdl.WsException;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsWsdl;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Import;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.OperationType;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.WSDLElement;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the model as WSDL 1.1 text. The model is turned into a wsdl4j Definition, whose writer
 * produces the text; extension elements (SOAP, SOAP 1.2, MIME, JMS, JNDI ...) are written from
 * their XiNode content, embedded schemas from their DOM elements. Every namespace used in a name
 * is declared on wsdl:definitions first.
 */
public class WsdlTextWriter {
	private static final String[][] PREFIXES = {
		{ WsdlReader.WSDL_NS, "wsdl" }, { ExtensionElementImpl.SOAP11, "soap" }, { ExtensionElementImpl.SOAP12, "soap12" },
		{ ExtensionElementImpl.MIME, "mime" }, { WsdlReader.XSD_NS, "xsd" },
		{ "http://www.tibco.com/namespaces/ws/2004/soap/binding/JMS", "jms" },
		{ "http://www.tibco.com/namespaces/ws/2004/soap/apis/jndi", "jndi" } };

	private final WsdlImpl wsdl;
	private final WSDLFactory factory;
	private final Definition def;
	private final Document doc;

	public static void write(WsWsdl model, Writer out) throws WsException {
		if (!(model instanceof WsdlImpl)) {
			throw new WsException("Cannot write a WSDL model of " + model.getClass().getName());
		}
		try {
			WsdlTextWriter w = new WsdlTextWriter((WsdlImpl) model);
			w.factory.newWSDLWriter().writeWSDL(w.build(), out);
		} catch (WsException e) {
			throw e;
		} catch (Exception e) {
			throw new WsException("Cannot write WSDL: " + e);
		}
	}

	private WsdlTextWriter(WsdlImpl wsdl) throws Exception {
		this.wsdl = wsdl;
		this.factory = WSDLFactory.newInstance();
		this.def = factory.newDefinition();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		this.doc = dbf.newDocumentBuilder().newDocument();
	}

	private Definition build() throws WsException {
		declareNamespaces();
		def.setExtensionRegistry(new ExtensionRegistry());
		def.setTargetNamespace(wsdl.getTargetNamespace());
		if (wsdl.getDefinitionsName() != null) {
			def.setQName(new QName(wsdl.getTargetNamespace(), wsdl.getDefinitionsName()));
		}
		for (Iterator it = wsdl.getNamespaceDeclarations().entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			def.addNamespace((String) e.getKey(), (String) e.getValue());
		}
		documentation(def, wsdl.getDocumentation());
		for (Iterator it = wsdl.getImports(); it.hasNext();) {
			ImportImpl i = (ImportImpl) it.next();
			Import imp = def.createImport();
			imp.setNamespaceURI(i.getNamespaceURI());
			imp.setLocationURI(i.getLocationURI());
			documentation(imp, i.getDocumentation());
			def.addImport(imp);
		}
		if (!wsdl.getSchemaElements().isEmpty()) {
			Types types = def.createTypes();
			for (Iterator it = wsdl.getSchemaElements().iterator(); it.hasNext();) {
				UnknownExtensibilityElement schema = new UnknownExtensibilityElement();
				schema.setElementType(new QName(WsdlReader.XSD_NS, "schema"));
				schema.setElement((Element) it.next());
				types.addExtensibilityElement(schema);
			}
			def.setTypes(types);
		}
		for (Iterator it = wsdl.getMessages(); it.hasNext();) {
			def.addMessage(message((MessageImpl) it.next()));
		}
		for (Iterator it = wsdl.getPortTypes(); it.hasNext();) {
			def.addPortType(portType((PortTypeImpl) it.next()));
		}
		for (Iterator it = wsdl.getBindings(); it.hasNext();) {
			def.addBinding(binding((BindingImpl) it.next()));
		}
		for (Iterator it = wsdl.getServices(); it.hasNext();) {
			def.addService(service((ServiceImpl) it.next()));
		}
		return def;
	}

	// ---- namespaces ----

	private void declareNamespaces() {
		declare(WsdlReader.WSDL_NS);
		declare(wsdl.getTargetNamespace());
		for (Iterator it = wsdl.getMessages(); it.hasNext();) {
			for (Iterator p = ((MessageImpl) it.next()).getMessageParts(); p.hasNext();) {
				MessagePartImpl part = (MessagePartImpl) p.next();
				declare(part.getElementName());
				declare(part.getTypeName());
			}
		}
		for (Iterator it = wsdl.getPortTypes(); it.hasNext();) {
			for (Iterator o = ((PortTypeImpl) it.next()).getOperations(); o.hasNext();) {
				for (Iterator m = ((OperationImpl) o.next()).getMessages(); m.hasNext();) {
					declare(((OperationMessageImpl) m.next()).getMessageName());
				}
			}
		}
		for (Iterator it = wsdl.getBindings(); it.hasNext();) {
			BindingImpl b = (BindingImpl) it.next();
			declare(b.getPortTypeName());
			declareExtensions(b);
			for (Iterator o = b.getOperations(); o.hasNext();) {
				OperationReferenceImpl op = (OperationReferenceImpl) o.next();
				declareExtensions(op);
				for (Iterator m = op.getMessages(); m.hasNext();) {
					declareExtensions((ExtensionPoint) m.next());
				}
			}
		}
		for (Iterator it = wsdl.getServices(); it.hasNext();) {
			ServiceImpl s = (ServiceImpl) it.next();
			declareExtensions(s);
			for (Iterator p = s.getPorts(); p.hasNext();) {
				PortImpl port = (PortImpl) p.next();
				declare(port.getBindingName());
				declareExtensions(port);
			}
		}
	}

	private void declareExtensions(ExtensionPoint point) {
		for (Iterator it = point.getExtensionElements(); it.hasNext();) {
			ExtensionElementImpl e = (ExtensionElementImpl) it.next();
			declare(e.getName());
			for (Iterator q = e.getQNameAttributes().values().iterator(); q.hasNext();) {
				declare((ExpandedName) q.next());
			}
			declareContent(e.getContent());
			declareExtensions(e);
		}
	}

	private void declareContent(XiNode node) {
		declare(node.getName());
		for (Iterator it = node.getAttributes(); it.hasNext();) {
			declare(((XiNode) it.next()).getName());
		}
		for (Iterator it = node.getChildren(); it.hasNext();) {
			XiNode c = (XiNode) it.next();
			if (c.getNodeKind() == XmlNodeKind.ELEMENT) {
				declareContent(c);
			}
		}
	}

	private void declare(ExpandedName name) {
		if (name != null) {
			declare(name.getNamespaceURI());
		}
	}

	private void declare(String ns) {
		if (ns == null || ns.length() == 0 || wsdl.getPrefixForNamespace(ns) != null) {
			return;
		}
		String prefix = "ns";
		for (int i = 0; i < PREFIXES.length; i++) {
			if (PREFIXES[i][0].equals(ns)) {
				prefix = PREFIXES[i][1];
			}
		}
		if (ns.equals(wsdl.getTargetNamespace())) {
			prefix = "tns";
		}
		wsdl.ensureNamespaceDeclaration(prefix, ns);
	}

	// ---- definitions ----

	private Message message(MessageImpl m) {
		Message msg = def.createMessage();
		msg.setQName(qname(m.getName()));
		msg.setUndefined(false);
		documentation(msg, m.getDocumentation());
		for (Iterator it = m.getMessageParts(); it.hasNext();) {
			MessagePartImpl p = (MessagePartImpl) it.next();
			Part part = def.createPart();
			part.setName(p.getLocalName());
			part.setElementName(qname(p.getElementName()));
			part.setTypeName(qname(p.getTypeName()));
			documentation(part, p.getDocumentation());
			msg.addPart(part);
		}
		return msg;
	}

	private Message messageRef(ExpandedName name) {
		Message m = name == null ? null : def.getMessage(qname(name));
		if (m == null && name != null) {
			m = def.createMessage();
			m.setQName(qname(name));
			m.setUndefined(true);
		}
		return m;
	}

	private PortType portType(PortTypeImpl p) {
		PortType pt = def.createPortType();
		pt.setQName(qname(p.getName()));
		pt.setUndefined(false);
		documentation(pt, p.getDocumentation());
		for (Iterator it = p.getOperations(); it.hasNext();) {
			OperationImpl o = (OperationImpl) it.next();
			Operation op = def.createOperation();
			op.setName(o.getLocalName());
			op.setUndefined(false);
			documentation(op, o.getDocumentation());
			if (o.getParameterOrder() != null) {
				op.setParameterOrdering(new ArrayList(Arrays.asList(o.getParameterOrder())));
			}
			WsMessageKind first = null;
			for (Iterator m = o.getMessages(); m.hasNext();) {
				OperationMessageImpl om = (OperationMessageImpl) m.next();
				if (om.getMessageKind() == WsMessageKind.INPUT) {
					Input in = def.createInput();
					in.setName(om.getLocalName());
					in.setMessage(messageRef(om.getMessageName()));
					documentation(in, om.getDocumentation());
					op.setInput(in);
				} else if (om.getMessageKind() == WsMessageKind.OUTPUT) {
					Output out = def.createOutput();
					out.setName(om.getLocalName());
					out.setMessage(messageRef(om.getMessageName()));
					documentation(out, om.getDocumentation());
					op.setOutput(out);
				} else {
					Fault f = def.createFault();
					f.setName(om.getLocalName());
					f.setMessage(messageRef(om.getMessageName()));
					documentation(f, om.getDocumentation());
					op.addFault(f);
					continue;
				}
				if (first == null) {
					first = om.getMessageKind();
				}
			}
			boolean in = op.getInput() != null, out = op.getOutput() != null;
			op.setStyle(in && out ? (first == WsMessageKind.INPUT ? OperationType.REQUEST_RESPONSE : OperationType.SOLICIT_RESPONSE)
					: in ? OperationType.ONE_WAY : out ? OperationType.NOTIFICATION : null);
			pt.addOperation(op);
		}
		return pt;
	}

	private Binding binding(BindingImpl b) throws WsException {
		Binding binding = def.createBinding();
		binding.setQName(qname(b.getName()));
		binding.setUndefined(false);
		documentation(binding, b.getDocumentation());
		QName ptName = qname(b.getPortTypeName());
		PortType pt = ptName == null ? null : def.getPortType(ptName);
		if (pt == null && ptName != null) {
			pt = def.createPortType();
			pt.setQName(ptName);
			pt.setUndefined(true);
		}
		binding.setPortType(pt);
		extensions(binding, b);
		for (Iterator it = b.getOperations(); it.hasNext();) {
			OperationReferenceImpl o = (OperationReferenceImpl) it.next();
			BindingOperation bo = def.createBindingOperation();
			bo.setName(o.getLocalName());
			documentation(bo, o.getDocumentation());
			if (pt != null && !pt.isUndefined()) {
				bo.setOperation(pt.getOperation(o.getLocalName(), null, null));
			}
			extensions(bo, o);
			for (Iterator m = o.getMessages(); m.hasNext();) {
				OperationMessageReferenceImpl r = (OperationMessageReferenceImpl) m.next();
				if (r.getMessageKind() == WsMessageKind.INPUT) {
					BindingInput bi = def.createBindingInput();
					bi.setName(r.getLocalName());
					extensions(bi, r);
					bo.setBindingInput(bi);
				} else if (r.getMessageKind() == WsMessageKind.OUTPUT) {
					BindingOutput bu = def.createBindingOutput();
					bu.setName(r.getLocalName());
					extensions(bu, r);
					bo.setBindingOutput(bu);
				} else {
					BindingFault bf = def.createBindingFault();
					bf.setName(r.getLocalName());
					extensions(bf, r);
					bo.addBindingFault(bf);
				}
			}
			binding.addBindingOperation(bo);
		}
		return binding;
	}

	private Service service(ServiceImpl s) throws WsException {
		Service service = def.createService();
		service.setQName(qname(s.getName()));
		documentation(service, s.getDocumentation());
		extensions(service, s);
		for (Iterator it = s.getPorts(); it.hasNext();) {
			PortImpl p = (PortImpl) it.next();
			Port port = def.createPort();
			port.setName(p.getLocalName());
			documentation(port, p.getDocumentation());
			QName bName = qname(p.getBindingName());
			Binding b = bName == null ? null : def.getBinding(bName);
			if (b == null && bName != null) {
				b = def.createBinding();
				b.setQName(bName);
				b.setUndefined(true);
			}
			port.setBinding(b);
			extensions(port, p);
			service.addPort(port);
		}
		return service;
	}

	// ---- extension elements ----

	private void extensions(Object target, ExtensionPoint point) throws WsException {
		for (Iterator it = point.getExtensionElements(); it.hasNext();) {
			ExtensionElementImpl e = (ExtensionElementImpl) it.next();
			UnknownExtensibilityElement ext = new UnknownExtensibilityElement();
			ext.setElementType(qname(e.getName()));
			ext.setElement(element(e));
			add(target, ext);
		}
	}

	private static void add(Object target, ExtensibilityElement ext) throws WsException {
		try {
			target.getClass().getMethod("addExtensibilityElement", new Class[] { ExtensibilityElement.class })
					.invoke(target, new Object[] { ext });
		} catch (Exception e) {
			throw new WsException("Cannot add extension element " + ext.getElementType() + ": " + e);
		}
	}

	/** The extension element as DOM: its content, its qualified-name attributes, its typed children. */
	private Element element(ExtensionElementImpl e) {
		Element el = element(e.getContent());
		for (Iterator it = e.getQNameAttributes().entrySet().iterator(); it.hasNext();) {
			Map.Entry q = (Map.Entry) it.next();
			ExpandedName v = (ExpandedName) q.getValue();
			String prefix = wsdl.getPrefixForNamespace(v.getNamespaceURI());
			el.setAttributeNS(null, (String) q.getKey(), prefix == null || prefix.length() == 0 ? v.getLocalName() : prefix + ":" + v.getLocalName());
		}
		for (Iterator it = e.getExtensionElements(); it.hasNext();) {
			el.appendChild(element((ExtensionElementImpl) it.next()));
		}
		return el;
	}

	private Element element(XiNode node) {
		Element el = doc.createElementNS(empty(node.getName().getNamespaceURI()), qualified(node.getName()));
		for (Iterator it = node.getAttributes(); it.hasNext();) {
			XiNode a = (XiNode) it.next();
			ExpandedName n = a.getName();
			el.setAttributeNS(empty(n.getNamespaceURI()), empty(n.getNamespaceURI()) == null ? n.getLocalName() : qualified(n), a.getStringValue());
		}
		for (Iterator it = node.getChildren(); it.hasNext();) {
			XiNode c = (XiNode) it.next();
			if (c.getNodeKind() == XmlNodeKind.ELEMENT) {
				el.appendChild(element(c));
			} else if (c.getNodeKind() == XmlNodeKind.TEXT) {
				el.appendChild(doc.createTextNode(c.getStringValue()));
			}
		}
		return el;
	}

	private String qualified(ExpandedName name) {
		String prefix = empty(name.getNamespaceURI()) == null ? null : wsdl.getPrefixForNamespace(name.getNamespaceURI());
		return prefix == null || prefix.length() == 0 ? name.getLocalName() : prefix + ":" + name.getLocalName();
	}

	private static String empty(String ns) {
		return ns == null || ns.length() == 0 ? null : ns;
	}

	private void documentation(Object target, WsDocumentation d) {
		if (d == null || d.getStringValue() == null) {
			return;
		}
		Element el = doc.createElementNS(WsdlReader.WSDL_NS, qualified(ExpandedName.makeName(WsdlReader.WSDL_NS, "documentation")));
		el.appendChild(doc.createTextNode(d.getStringValue()));
		if (target instanceof WSDLElement) {
			((WSDLElement) target).setDocumentationElement(el);
		} else if (target instanceof Definition) {
			((Definition) target).setDocumentationElement(el);
		}
	}

	private static QName qname(ExpandedName name) {
		if (name == null) {
			return null;
		}
		return new QName(name.getNamespaceURI() == null ? "" : name.getNamespaceURI(), name.getLocalName());
	}
}
