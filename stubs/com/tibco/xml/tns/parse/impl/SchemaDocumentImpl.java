/*
 * Part of the stand-in for the maker's namespace cache (com.tibco.xml.tns), which can't be had.
 */
package com.tibco.xml.tns.parse.impl;

import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.impl.SmNamespaceKind;
import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.TnsFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An XSD document of the namespace cache. Its single fragment is the schema's target namespace
 * with the schema's imports and includes; the schema itself is kept both as read into the schema
 * model and as the DOM element (for inlining into a WSDL).
 */
public class SchemaDocumentImpl implements TnsDocument, TnsFragment {
	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
	private final String location;
	private final Element element;
	private final SmSchema schema;
	private final List imports = new ArrayList();
	private final List includes = new ArrayList();

	private final TnsDocument owner;

	/** An XSD document at location. */
	public SchemaDocumentImpl(String location, Element element, SmSchema schema) {
		this(null, location, element, schema);
	}

	/**
	 * A schema inside another document (a WSDL's types): the fragment's document is the owner,
	 * its location the owner's with "#types/schema" appended.
	 */
	public SchemaDocumentImpl(TnsDocument owner, Element element, SmSchema schema) {
		this(owner, owner.getLocation() + "#types/schema", element, schema);
	}

	private SchemaDocumentImpl(TnsDocument owner, String location, Element element, SmSchema schema) {
		this.owner = owner;
		this.location = location;
		this.element = element;
		this.schema = schema;
		for (Node c = element.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element && XSD_NS.equals(c.getNamespaceURI())) {
				Element e = (Element) c;
				String loc = e.hasAttribute("schemaLocation") ? e.getAttribute("schemaLocation") : null;
				if ("import".equals(e.getLocalName())) {
					imports.add(new TnsImportImpl(e.hasAttribute("namespace") ? e.getAttribute("namespace") : null, loc));
				} else if ("include".equals(e.getLocalName()) && loc != null) {
					includes.add(new TnsIncludeImpl(loc, null));
				}
			}
		}
	}
	public String getLocation() {
		return location;
	}
	public TnsFragment getSingleFragment() {
		return this;
	}
	public TnsDocument getDocument() {
		return owner == null ? this : owner;
	}
	public Iterator getImports() {
		return imports.iterator();
	}
	public Iterator getIncludes() {
		return includes.iterator();
	}
	public Object getNamespaceKind() {
		return SmNamespaceKind.getInstance();
	}
	/** The targetNamespace attribute; "" for a schema without one. */
	public String getNamespaceURI() {
		return element.getAttribute("targetNamespace");
	}
	public Element getSchemaElement() {
		return element;
	}
	/** The schema as read into the schema model, or null when that failed. */
	public SmSchema getSchema() {
		return schema;
	}
}
