/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.tns.cache.TnsDocumentProvider;
import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.tns.parse.TnsInclude;
import com.tibco.xml.tns.parse.impl.SchemaDocumentImpl;
import com.tibco.xml.ws.wsdl.WsMessagePart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Copies schemas into a WSDL's wsdl:types. The namespaces embedded are those of the elements and
 * types of the WSDL's message parts and of the schema fragments added to the WSDL, closed under
 * xsd:import; every schema of such a namespace in the document cache (XSD files and the
 * wsdl:types of cached WSDL documents) is copied. In a copy, xsd:include is dropped and an
 * xsd:import of an embedded namespace loses its schemaLocation, and a wsdl:import of it is dropped,
 * since all of it is now inline.
 */
class SchemaInliner {
	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

	static final String INCLUDE_KEY = "com.tibco.xml.ws.wsdl.TNS_INCLUDE_LOC.";
	static final String IMPORT_KEY = "com.tibco.xml.ws.wsdl.TNS_STATIC_LOC.";

	/**
	 * Without a location map, embeds every schema the WSDL's parts need. With one, embeds only
	 * the schema fragments added to the WSDL's fragment: a fragment read from a document is copied;
	 * a fragment made of includes becomes an xsd:schema of includes. The map gives the location to
	 * write for an include or import ("...TNS_INCLUDE_LOC." + location, "...TNS_STATIC_LOC." +
	 * namespace); an include mapped to null is dropped, an import mapped to null is kept as it is.
	 */
	static void inline(WsdlImpl wsdl, TnsDocumentProvider documents, Map cache) {
		if (cache != null) {
			inlineFragments(wsdl, cache);
			return;
		}
		Set namespaces = new LinkedHashSet();
		for (Iterator m = wsdl.getMessages(); m.hasNext();) {
			for (Iterator p = ((MessageImpl) m.next()).getMessageParts(); p.hasNext();) {
				WsMessagePart part = (WsMessagePart) p.next();
				addNamespace(namespaces, part.getElementName());
				addNamespace(namespaces, part.getTypeName());
			}
		}
		for (Iterator f = ((WsdlFragment) wsdl.getSingleFragment()).getFragments().iterator(); f.hasNext();) {
			String ns = ((TnsFragment) f.next()).getNamespaceURI();
			if (ns != null && !XSD_NS.equals(ns)) {
				namespaces.add(ns);
			}
		}
		List sources = new ArrayList();
		List pending = new ArrayList(namespaces);
		while (!pending.isEmpty()) {
			String ns = (String) pending.remove(0);
			for (Iterator it = schemasOf(documents, ns, wsdl).iterator(); it.hasNext();) {
				Element schema = (Element) it.next();
				if (sources.contains(schema)) {
					continue;
				}
				sources.add(schema);
				for (Node c = schema.getFirstChild(); c != null; c = c.getNextSibling()) {
					if (c instanceof Element && "import".equals(c.getLocalName()) && XSD_NS.equals(c.getNamespaceURI())) {
						String imported = ((Element) c).getAttribute("namespace");
						if (imported.length() > 0 && !XSD_NS.equals(imported) && namespaces.add(imported)) {
							pending.add(imported);
						}
					}
				}
			}
		}
		Set inlined = new LinkedHashSet();
		for (Iterator it = sources.iterator(); it.hasNext();) {
			Element copy = copy((Element) it.next());
			for (Node c = copy.getFirstChild(); c != null;) {
				Node next = c.getNextSibling();
				if (c instanceof Element && XSD_NS.equals(c.getNamespaceURI())) {
					Element e = (Element) c;
					if ("include".equals(e.getLocalName())) {
						copy.removeChild(e);
					} else if ("import".equals(e.getLocalName()) && namespaces.contains(e.getAttribute("namespace"))) {
						e.removeAttribute("schemaLocation");
					}
				}
				c = next;
			}
			wsdl.addSchemaElement(copy);
			inlined.add(copy.getAttribute("targetNamespace"));
		}
		// A wsdl:import of an embedded namespace is dropped: all of it is inline now (a builder
		// that keeps WSDL imports adds them again afterwards).
		for (Iterator it = wsdl.getImports(); it.hasNext();) {
			if (inlined.contains(((ImportImpl) it.next()).getNamespaceURI())) {
				it.remove();
			}
		}
	}

	private static void inlineFragments(WsdlImpl wsdl, Map cache) {
		for (Iterator f = ((WsdlFragment) wsdl.getSingleFragment()).getFragments().iterator(); f.hasNext();) {
			TnsFragment fragment = (TnsFragment) f.next();
			Element schema;
			if (fragment instanceof SchemaDocumentImpl) {
				schema = copy(((SchemaDocumentImpl) fragment).getSchemaElement());
				for (Node c = schema.getFirstChild(); c != null;) {
					Node next = c.getNextSibling();
					if (c instanceof Element && XSD_NS.equals(c.getNamespaceURI())) {
						Element e = (Element) c;
						if ("include".equals(e.getLocalName()) && cache.containsKey(INCLUDE_KEY + e.getAttribute("schemaLocation"))) {
							Object loc = cache.get(INCLUDE_KEY + e.getAttribute("schemaLocation"));
							if (loc == null) {
								schema.removeChild(e);
							} else {
								e.setAttribute("schemaLocation", loc.toString());
							}
						} else if ("import".equals(e.getLocalName()) && cache.get(IMPORT_KEY + e.getAttribute("namespace")) != null) {
							e.setAttribute("schemaLocation", cache.get(IMPORT_KEY + e.getAttribute("namespace")).toString());
						}
					}
					c = next;
				}
			} else {
				schema = copy(null);
				if (fragment.getNamespaceURI() != null && fragment.getNamespaceURI().length() > 0) {
					schema.setAttribute("targetNamespace", fragment.getNamespaceURI());
				}
				for (Iterator it = fragment.getIncludes(); it.hasNext();) {
					String location = ((TnsInclude) it.next()).getLocation();
					Object mapped = cache.get(INCLUDE_KEY + location);
					Element include = schema.getOwnerDocument().createElementNS(XSD_NS, "xsd:include");
					include.setAttribute("schemaLocation", mapped != null ? mapped.toString() : location);
					schema.appendChild(include);
				}
			}
			wsdl.addSchemaElement(schema);
		}
	}

	private static void addNamespace(Set namespaces, ExpandedName name) {
		String ns = name == null ? null : name.getNamespaceURI();
		if (ns != null && ns.length() > 0 && !XSD_NS.equals(ns)) {
			namespaces.add(ns);
		}
	}

	/** Every xsd:schema element of that target namespace in the cache, in load order. */
	private static List schemasOf(TnsDocumentProvider documents, String ns, WsdlImpl self) {
		List list = new ArrayList();
		for (Iterator it = documents.getLocations(); it.hasNext();) {
			TnsDocument doc = documents.getDocument((String) it.next());
			if (doc instanceof SchemaDocumentImpl) {
				if (ns.equals(((SchemaDocumentImpl) doc).getNamespaceURI())) {
					list.add(((SchemaDocumentImpl) doc).getSchemaElement());
				}
			} else if (doc instanceof WsdlImpl && doc != self) {
				for (Iterator s = ((WsdlImpl) doc).getSchemaElements().iterator(); s.hasNext();) {
					Element e = (Element) s.next();
					if (ns.equals(e.getAttribute("targetNamespace"))) {
						list.add(e);
					}
				}
			}
		}
		return list;
	}

	/**
	 * A deep copy of a schema element in a document of its own, carrying the namespace
	 * declarations in scope at the original, so prefixed names in attribute values still resolve;
	 * for null, an empty xsd:schema.
	 */
	static Element copy(Element schema) {
		try {
			javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			org.w3c.dom.Document doc = dbf.newDocumentBuilder().newDocument();
			if (schema == null) {
				Element empty = doc.createElementNS(XSD_NS, "xsd:schema");
				empty.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsd", XSD_NS);
				doc.appendChild(empty);
				return empty;
			}
			Element copy = (Element) doc.importNode(schema, true);
			doc.appendChild(copy);
			for (Node p = schema.getParentNode(); p instanceof Element; p = p.getParentNode()) {
				org.w3c.dom.NamedNodeMap attrs = p.getAttributes();
				for (int i = 0; i < attrs.getLength(); i++) {
					org.w3c.dom.Attr a = (org.w3c.dom.Attr) attrs.item(i);
					if ("http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI()) && !copy.hasAttribute(a.getName())) {
						copy.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getName(), a.getValue());
					}
				}
			}
			return copy;
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
