/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactory;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsException;
import com.tibco.xml.ws.wsdl.WsMessageKind;

import java.util.ArrayList;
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
import javax.wsdl.WSDLElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads one WSDL 1.1 document into the model. wsdl4j does the parsing; its extension registry is
 * left empty, so every extension element arrives as the DOM element it is and becomes an
 * ExtensionElementImpl whose content is that element as an XiNode. wsdl:import is not followed
 * here: the namespace cache loads imported documents itself, once each. Definitions keep
 * document order.
 */
public class WsdlReader {
	public static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
	public static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

	/** Reads the document at a URI (file: or other URL). */
	public static WsdlImpl read(String location) throws WsException {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(location);
			return read(location, doc);
		} catch (WsException e) {
			throw e;
		} catch (Exception e) {
			throw new WsException("Cannot read WSDL " + location + ": " + e);
		}
	}

	/** Reads a parsed document; location is its base URI. */
	public static WsdlImpl read(String location, Document doc) throws WsException {
		Definition def;
		try {
			WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
			reader.setFeature("javax.wsdl.verbose", false);
			reader.setFeature("javax.wsdl.importDocuments", false);
			reader.setExtensionRegistry(new ExtensionRegistry());
			def = reader.readWSDL(location, doc);
		} catch (Exception e) {
			throw new WsException("Cannot read WSDL " + location + ": " + e);
		}
		return new WsdlReader(doc.getDocumentElement()).build(location, def);
	}

	private final Element root;
	private final XiFactory xi = XiFactoryFactory.newInstance();

	private WsdlReader(Element root) {
		this.root = root;
	}

	private WsdlImpl build(String location, Definition def) {
		String tns = def.getTargetNamespace();
		WsdlImpl wsdl = new WsdlImpl(tns, def.getQName() == null ? null : def.getQName().getLocalPart());
		wsdl.setLocation(location);
		NamedNodeMap attrs = root.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr) attrs.item(i);
			if ("http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI())) {
				wsdl.addNamespaceDeclaration("xmlns".equals(a.getName()) ? "" : a.getLocalName(), a.getValue());
			}
		}
		documentation(wsdl, def);
		for (Iterator it = def.getImports().values().iterator(); it.hasNext();) {
			for (Iterator l = ((List) it.next()).iterator(); l.hasNext();) {
				Import imp = (Import) l.next();
				wsdl.addImport(new ImportImpl(wsdl, imp.getNamespaceURI(), imp.getLocationURI()));
			}
		}
		for (Iterator t = children(root, WSDL_NS, "types").iterator(); t.hasNext();) {
			for (Iterator s = children((Element) t.next(), XSD_NS, "schema").iterator(); s.hasNext();) {
				wsdl.addSchemaElement((Element) s.next());
			}
		}
		for (Iterator it = names(root, "message").iterator(); it.hasNext();) {
			Message m = def.getMessage(new QName(tns, (String) it.next()));
			if (m != null) {
				wsdl.addMessage(message(wsdl, m));
			}
		}
		for (Iterator it = names(root, "portType").iterator(); it.hasNext();) {
			PortType p = def.getPortType(new QName(tns, (String) it.next()));
			if (p != null) {
				wsdl.addPortType(portType(wsdl, p));
			}
		}
		for (Iterator it = names(root, "binding").iterator(); it.hasNext();) {
			Binding b = def.getBinding(new QName(tns, (String) it.next()));
			if (b != null) {
				wsdl.addBinding(binding(wsdl, b));
			}
		}
		for (Iterator it = children(root, WSDL_NS, "service").iterator(); it.hasNext();) {
			Element se = (Element) it.next();
			Service s = def.getService(new QName(tns, se.getAttribute("name")));
			if (s != null) {
				wsdl.addService(service(wsdl, s, se));
			}
		}
		return wsdl;
	}

	private MessageImpl message(WsdlImpl wsdl, Message m) {
		MessageImpl msg = new MessageImpl(wsdl, name(m.getQName()));
		documentation(msg, m);
		for (Iterator it = m.getOrderedParts(null).iterator(); it.hasNext();) {
			Part p = (Part) it.next();
			MessagePartImpl part = new MessagePartImpl(msg, ExpandedName.makeName(wsdl.getTargetNamespace(), p.getName()));
			documentation(part, p);
			part.setElement(name(p.getElementName()));
			part.setType(name(p.getTypeName()));
			msg.addPart(part);
		}
		return msg;
	}

	private PortTypeImpl portType(WsdlImpl wsdl, PortType p) {
		String tns = wsdl.getTargetNamespace();
		PortTypeImpl pt = new PortTypeImpl(wsdl, name(p.getQName()));
		documentation(pt, p);
		Element ptEl = named(root, "portType", p.getQName().getLocalPart());
		for (Iterator it = p.getOperations().iterator(); it.hasNext();) {
			Operation o = (Operation) it.next();
			String opName = o.getName();
			OperationImpl op = new OperationImpl(pt, ExpandedName.makeName(tns, opName));
			documentation(op, o);
			if (o.getParameterOrdering() != null) {
				op.setParameterOrder((String[]) o.getParameterOrdering().toArray(new String[0]));
			}
			boolean outputFirst = o.getStyle() == OperationType.SOLICIT_RESPONSE || o.getStyle() == OperationType.NOTIFICATION;
			boolean both = o.getInput() != null && o.getOutput() != null;
			OperationMessageImpl in = null, out = null;
			if (o.getInput() != null) {
				Input i = o.getInput();
				String n = i.getName() != null ? i.getName() : !both ? opName : outputFirst ? opName + "Response" : opName + "Request";
				in = new OperationMessageImpl(op, ExpandedName.makeName(tns, n), WsMessageKind.INPUT);
				in.setMessage(i.getMessage() == null ? null : name(i.getMessage().getQName()));
				documentation(in, i);
			}
			if (o.getOutput() != null) {
				Output u = o.getOutput();
				String n = u.getName() != null ? u.getName() : !both ? opName : outputFirst ? opName + "Solicit" : opName + "Response";
				out = new OperationMessageImpl(op, ExpandedName.makeName(tns, n), WsMessageKind.OUTPUT);
				out.setMessage(u.getMessage() == null ? null : name(u.getMessage().getQName()));
				documentation(out, u);
			}
			if (outputFirst) {
				add(op, out);
				add(op, in);
			} else {
				add(op, in);
				add(op, out);
			}
			Element opEl = ptEl == null ? null : named(ptEl, "operation", opName);
			for (Iterator f = faultNames(opEl, o.getFaults()).iterator(); f.hasNext();) {
				Fault fault = o.getFault((String) f.next());
				OperationMessageImpl fm = new OperationMessageImpl(op, ExpandedName.makeName(tns, fault.getName()), WsMessageKind.FAULT);
				fm.setMessage(fault.getMessage() == null ? null : name(fault.getMessage().getQName()));
				documentation(fm, fault);
				op.addMessage(fm);
			}
			pt.addOperation(op);
		}
		return pt;
	}

	private static void add(OperationImpl op, OperationMessageImpl m) {
		if (m != null) {
			op.addMessage(m);
		}
	}

	private BindingImpl binding(WsdlImpl wsdl, Binding b) {
		String tns = wsdl.getTargetNamespace();
		BindingImpl binding = new BindingImpl(wsdl, name(b.getQName()));
		documentation(binding, b);
		binding.setPortType(b.getPortType() == null ? null : name(b.getPortType().getQName()));
		extensions(binding, b.getExtensibilityElements());
		Element bEl = named(root, "binding", b.getQName().getLocalPart());
		for (Iterator it = b.getBindingOperations().iterator(); it.hasNext();) {
			BindingOperation bo = (BindingOperation) it.next();
			OperationReferenceImpl op = new OperationReferenceImpl(binding, ExpandedName.makeName(tns, bo.getName()));
			documentation(op, bo);
			extensions(op, bo.getExtensibilityElements());
			BindingInput bi = bo.getBindingInput();
			if (bi != null) {
				OperationMessageReferenceImpl r = new OperationMessageReferenceImpl(op, ExpandedName.makeName(tns, bi.getName()), WsMessageKind.INPUT);
				extensions(r, bi.getExtensibilityElements());
				op.addMessage(r);
			}
			BindingOutput bu = bo.getBindingOutput();
			if (bu != null) {
				OperationMessageReferenceImpl r = new OperationMessageReferenceImpl(op, ExpandedName.makeName(tns, bu.getName()), WsMessageKind.OUTPUT);
				extensions(r, bu.getExtensibilityElements());
				op.addMessage(r);
			}
			Element boEl = bEl == null ? null : named(bEl, "operation", bo.getName());
			for (Iterator f = faultNames(boEl, bo.getBindingFaults()).iterator(); f.hasNext();) {
				BindingFault bf = bo.getBindingFault((String) f.next());
				OperationMessageReferenceImpl r = new OperationMessageReferenceImpl(op, ExpandedName.makeName(tns, bf.getName()), WsMessageKind.FAULT);
				extensions(r, bf.getExtensibilityElements());
				op.addMessage(r);
			}
			binding.addOperation(op);
		}
		return binding;
	}

	private ServiceImpl service(WsdlImpl wsdl, Service s, Element se) {
		String tns = wsdl.getTargetNamespace();
		ServiceImpl service = new ServiceImpl(wsdl, name(s.getQName()));
		documentation(service, s);
		extensions(service, s.getExtensibilityElements());
		for (Iterator it = children(se, WSDL_NS, "port").iterator(); it.hasNext();) {
			Port p = s.getPort(((Element) it.next()).getAttribute("name"));
			if (p == null) {
				continue;
			}
			PortImpl port = new PortImpl(service, ExpandedName.makeName(tns, p.getName()));
			documentation(port, p);
			port.setBinding(p.getBinding() == null ? null : name(p.getBinding().getQName()));
			extensions(port, p.getExtensibilityElements());
			service.addPort(port);
		}
		return service;
	}

	// ---- extension elements ----

	private void extensions(ExtensionPoint parent, List elements) {
		for (Iterator it = elements.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof UnknownExtensibilityElement) {
				Element e = ((UnknownExtensibilityElement) o).getElement();
				if (e != null) {
					parent.addExtensionElement(extension(e, parent, true));
				}
			}
		}
	}

	/** The typed element for a DOM extension element, with its typed children (mime:part, headerfault ...). */
	private ExtensionElementImpl extension(Element e, WsdlNode parent, boolean top) {
		boolean typed = isTyped(e);
		ExtensionElementImpl ext = ExtensionElementImpl.create(name(e), toXi(e, top, typed), parent);
		String message = e.getAttributeNS(null, "message");
		if (e.hasAttributeNS(null, "message")) {
			ext.setQNameAttribute("message", resolve(e, message));
		}
		if (typed) {
			for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
				if (c instanceof Element && isTyped((Element) c)) {
					ext.addExtensionElement(extension((Element) c, ext, false));
				}
			}
		}
		return ext;
	}

	/** SOAP and MIME elements become typed elements; their SOAP and MIME children are typed children. */
	private static boolean isTyped(Element e) {
		String ns = e.getNamespaceURI();
		return ExtensionElementImpl.SOAP11.equals(ns) || ExtensionElementImpl.SOAP12.equals(ns) || ExtensionElementImpl.MIME.equals(ns);
	}

	/**
	 * The DOM element as an XiNode; a top element also gets the namespaces in scope. Children that
	 * become typed child elements are left out when skipTyped is set.
	 */
	private XiNode toXi(Element e, boolean top, boolean skipTyped) {
		XiNode node = xi.createElement(name(e));
		NamedNodeMap attrs = e.getAttributes();
		List declared = new ArrayList();
		for (int i = 0; i < attrs.getLength(); i++) {
			Attr a = (Attr) attrs.item(i);
			if ("http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI())) {
				String prefix = "xmlns".equals(a.getName()) ? "" : a.getLocalName();
				declared.add(prefix);
				node.setNamespace(xi.createNamespace(prefix, a.getValue()));
			} else if (a.getNamespaceURI() == null || a.getNamespaceURI().length() == 0) {
				node.setAttributeStringValue(ExpandedName.makeName(a.getLocalName() != null ? a.getLocalName() : a.getName()), a.getValue());
			} else {
				node.setAttributeStringValue(ExpandedName.makeName(a.getNamespaceURI(), a.getLocalName()), a.getValue());
			}
		}
		if (top) {
			for (Node p = e.getParentNode(); p instanceof Element; p = p.getParentNode()) {
				NamedNodeMap pa = p.getAttributes();
				for (int i = 0; i < pa.getLength(); i++) {
					Attr a = (Attr) pa.item(i);
					if ("http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI())) {
						String prefix = "xmlns".equals(a.getName()) ? "" : a.getLocalName();
						if (!declared.contains(prefix)) {
							declared.add(prefix);
							node.setNamespace(xi.createNamespace(prefix, a.getValue()));
						}
					}
				}
			}
		}
		boolean hasElements = false;
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			hasElements |= c instanceof Element;
		}
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				if (!(skipTyped && isTyped((Element) c))) {
					node.appendChild(toXi((Element) c, false, false));
				}
			} else if ((c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE)
					&& !(hasElements && c.getNodeValue().trim().length() == 0)) {
				node.appendChild(xi.createTextNode(c.getNodeValue()));
			}
		}
		return node;
	}

	// ---- small helpers ----

	private static void documentation(ExtensionPoint target, WSDLElement source) {
		Element d = source.getDocumentationElement();
		if (d != null) {
			target.setDocumentation(new DocumentationImpl(d.getTextContent()));
		}
	}

	private static void documentation(ExtensionPoint target, Definition source) {
		Element d = source.getDocumentationElement();
		if (d != null) {
			target.setDocumentation(new DocumentationImpl(d.getTextContent()));
		}
	}

	static ExpandedName name(QName q) {
		return q == null ? null : ExpandedName.makeName(q.getNamespaceURI(), q.getLocalPart());
	}

	private static ExpandedName name(Element e) {
		return ExpandedName.makeName(e.getNamespaceURI(), e.getLocalName());
	}

	/** A prefixed name in an attribute value, resolved against the element's namespaces in scope. */
	private static ExpandedName resolve(Element e, String qname) {
		int colon = qname.indexOf(':');
		String prefix = colon < 0 ? null : qname.substring(0, colon);
		String ns = e.lookupNamespaceURI(prefix);
		return ExpandedName.makeName(ns, qname.substring(colon + 1));
	}

	static List children(Element parent, String ns, String local) {
		List list = new ArrayList();
		for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element && local.equals(c.getLocalName()) && ns.equals(c.getNamespaceURI())) {
				list.add(c);
			}
		}
		return list;
	}

	private static List names(Element parent, String local) {
		List list = new ArrayList();
		for (Iterator it = children(parent, WSDL_NS, local).iterator(); it.hasNext();) {
			list.add(((Element) it.next()).getAttribute("name"));
		}
		return list;
	}

	private static Element named(Element parent, String local, String name) {
		for (Iterator it = children(parent, WSDL_NS, local).iterator(); it.hasNext();) {
			Element e = (Element) it.next();
			if (name.equals(e.getAttribute("name"))) {
				return e;
			}
		}
		return null;
	}

	/** The fault names of an operation in document order (wsdl4j keeps them in a map). */
	private static List faultNames(Element op, Map faults) {
		List list = op == null ? new ArrayList() : names(op, "fault");
		list.retainAll(faults.keySet());
		for (Iterator it = faults.keySet().iterator(); it.hasNext();) {
			Object k = it.next();
			if (!list.contains(k)) {
				list.add(k);
			}
		}
		return list;
	}
}
