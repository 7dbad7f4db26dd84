/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.tns.TargetNamespaceProvider;
import com.tibco.xml.tns.cache.TnsDocumentProvider;
import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.ws.wsdl.WsImport;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.WsService;
import com.tibco.xml.ws.wsdl.build.WsMutableComponent;
import com.tibco.xml.ws.wsdl.build.WsMutableWsdl;
import com.tibco.xml.ws.wsdl.helpers.DefaultFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One WSDL 1.1 document: its definitions in document order, its namespace declarations, imports
 * and embedded schemas. It is also the document's entry in the namespace cache. Names that point
 * outside the document (a binding's port type, a part's message ...) are resolved on use, first in
 * this document, then through the namespace provider of the cache the document was loaded into.
 */
public class WsdlImpl extends ExtensionPoint implements WsMutableWsdl, WsMutableComponent, Wsdl, TnsDocument {
	private String location;
	private String targetNamespace;
	private String name;
	private final Map prefixes = new LinkedHashMap();
	private final List imports = new ArrayList();
	private final Map services = new LinkedHashMap();
	private final Map bindings = new LinkedHashMap();
	private final Map portTypes = new LinkedHashMap();
	private final Map messages = new LinkedHashMap();
	private final List internalSchemas = new ArrayList();
	private final List schemaElements = new ArrayList();
	private final WsdlFragment fragment = new WsdlFragment(this);
	private WsNamespaceProvider provider;
	private DefaultFactory parser;
	private SmNamespaceProvider schemaProvider;

	public WsdlImpl(String targetNamespace, String name) {
		super(null);
		this.targetNamespace = targetNamespace;
		this.name = name;
	}

	// ---- document ----

	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getTargetNamespace() {
		return targetNamespace;
	}
	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}
	/** The name attribute of wsdl:definitions, or null. */
	public String getDefinitionsName() {
		return name;
	}
	public TnsFragment getSingleFragment() {
		return fragment;
	}
	public void setParser(DefaultFactory parser) {
		this.parser = parser;
	}
	public DefaultFactory getParser() {
		return parser;
	}
	/** Lets names pointing outside this document be resolved through a namespace cache. */
	public void setNamespaceProvider(WsNamespaceProvider provider) {
		this.provider = provider;
	}

	/** Resolves the elements and types of message parts. */
	public void setSchemaProvider(SmNamespaceProvider schemaProvider) {
		this.schemaProvider = schemaProvider;
	}
	public SmNamespaceProvider getSchemaProvider() {
		return schemaProvider;
	}

	// ---- namespace declarations ----

	/** Prefix to namespace, in declaration order. */
	public Map getNamespaceDeclarations() {
		return Collections.unmodifiableMap(prefixes);
	}
	public void addNamespaceDeclaration(String prefix, String namespaceURI) {
		prefixes.put(prefix == null ? "" : prefix, namespaceURI);
	}
	public String getNamespaceURIForPrefix(String prefix) {
		return (String) prefixes.get(prefix == null ? "" : prefix);
	}
	/** The first prefix declared for the namespace, or null. */
	public String getPrefixForNamespace(String namespaceURI) {
		for (Iterator it = prefixes.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (e.getValue().equals(namespaceURI)) {
				return (String) e.getKey();
			}
		}
		return null;
	}
	/**
	 * Declares the namespace unless it already has a prefix. A prefix taken by another namespace
	 * gets a number appended until it is free.
	 */
	public void ensureNamespaceDeclaration(String prefix, String namespaceURI) {
		if (namespaceURI == null || getPrefixForNamespace(namespaceURI) != null) {
			return;
		}
		String p = prefix == null || prefix.length() == 0 ? "ns" : prefix;
		String candidate = p;
		for (int i = 0; prefixes.containsKey(candidate); i++) {
			candidate = p + i;
		}
		prefixes.put(candidate, namespaceURI);
	}

	// ---- imports and schemas ----

	public void addImport(ImportImpl imp) {
		imports.add(imp);
	}
	public Iterator getImports() {
		return imports.iterator();
	}
	/** The first wsdl:import of that namespace, or null. */
	public WsImport getImport(String namespaceURI) {
		for (Iterator it = imports.iterator(); it.hasNext();) {
			ImportImpl imp = (ImportImpl) it.next();
			if (namespaceURI == null ? imp.getNamespaceURI() == null : namespaceURI.equals(imp.getNamespaceURI())) {
				return imp;
			}
		}
		return null;
	}
	/** The schemas of wsdl:types, read into the schema model (SmSchema). */
	public Iterator getInternalSchemas() {
		return internalSchemas.iterator();
	}
	public void addInternalSchema(Object smSchema) {
		internalSchemas.add(smSchema);
	}
	/** The xsd:schema elements of wsdl:types (DOM), in document order: what the writer writes. */
	public List getSchemaElements() {
		return schemaElements;
	}
	public void addSchemaElement(org.w3c.dom.Element schema) {
		schemaElements.add(schema);
	}
	public void inlineSchemas(TnsDocumentProvider documents, TargetNamespaceProvider namespaces, Map cache) {
		SchemaInliner.inline(this, documents, cache);
	}

	// ---- definitions ----

	public void addService(ServiceImpl s) {
		services.put(s.getLocalName(), s);
	}
	public void addBinding(BindingImpl b) {
		bindings.put(b.getLocalName(), b);
	}
	public void addPortType(PortTypeImpl p) {
		portTypes.put(p.getLocalName(), p);
	}
	public void addMessage(MessageImpl m) {
		messages.put(m.getLocalName(), m);
	}
	public Iterator getServices() {
		return services.values().iterator();
	}
	public Iterator getBindings() {
		return bindings.values().iterator();
	}
	public Iterator getPortTypes() {
		return portTypes.values().iterator();
	}
	public Iterator getMessages() {
		return messages.values().iterator();
	}
	public WsService getService(ExpandedName name) {
		return isLocal(name) ? (WsService) services.get(name.getLocalName()) : null;
	}
	public WsPortType getPortType(ExpandedName name) {
		return isLocal(name) ? (WsPortType) portTypes.get(name.getLocalName()) : null;
	}
	public WsMessage getMessage(ExpandedName name) {
		return isLocal(name) ? (WsMessage) messages.get(name.getLocalName()) : null;
	}
	public BindingImpl getBinding(ExpandedName name) {
		return isLocal(name) ? (BindingImpl) bindings.get(name.getLocalName()) : null;
	}
	WsService getLocalService(String local) {
		return (WsService) services.get(local);
	}
	WsPortType getLocalPortType(String local) {
		return (WsPortType) portTypes.get(local);
	}
	WsMessage getLocalMessage(String local) {
		return (WsMessage) messages.get(local);
	}
	BindingImpl getLocalBinding(String local) {
		return (BindingImpl) bindings.get(local);
	}

	private boolean isLocal(ExpandedName name) {
		return name != null && same(name.getNamespaceURI(), targetNamespace);
	}

	static boolean same(String a, String b) {
		return (a == null || a.length() == 0) ? (b == null || b.length() == 0) : a.equals(b);
	}

	// ---- resolution of names pointing at other definitions ----

	WsMessage resolveMessage(ExpandedName name) {
		WsMessage m = getMessage(name);
		if (m == null && name != null) {
			WsNamespace ns = foreign(name);
			m = ns == null ? null : ns.getMessage(name.getLocalName());
		}
		return m;
	}
	WsPortType resolvePortType(ExpandedName name) {
		WsPortType p = getPortType(name);
		if (p == null && name != null) {
			WsNamespace ns = foreign(name);
			p = ns == null ? null : ns.getPortType(name.getLocalName());
		}
		return p;
	}
	BindingImpl resolveBinding(ExpandedName name) {
		BindingImpl b = getBinding(name);
		if (b == null && name != null) {
			WsNamespace ns = foreign(name);
			if (ns instanceof WsNamespaceImpl) {
				b = ((WsNamespaceImpl) ns).getBinding(name.getLocalName());
			}
		}
		return b;
	}
	private WsNamespace foreign(ExpandedName name) {
		return provider == null ? null : provider.getNamespace(name.getNamespaceURI());
	}
}
