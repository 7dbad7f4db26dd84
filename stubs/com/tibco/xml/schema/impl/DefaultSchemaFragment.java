/*
 * Stand-in for the maker's com.tibco.xml.schema.impl.DefaultSchemaFragment, which can't be had.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.tns.parse.impl.TnsIncludeImpl;
import com.tibco.xml.ws.wsdl.build.WsMutableWsdl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A schema fragment of a document: its namespace, the includes added to it and the document it
 * belongs to. The int given at construction is the fragment's kind code, kept as given.
 */
public class DefaultSchemaFragment implements TnsFragment {
	private final int kind;
	private String namespaceURI;
	private Object document;
	private final List includes = new ArrayList();
	private final List imports = new ArrayList();

	public DefaultSchemaFragment(int kind) {
		this.kind = kind;
	}
	public int getKind() {
		return kind;
	}
	public void addInclude(TnsIncludeImpl include) {
		includes.add(include);
	}
	/** Records an import (a TnsImport) of this fragment. */
	public void addImport(Object tnsImport) {
		imports.add(tnsImport);
	}
	public void setDocument(WsMutableWsdl document) {
		this.document = document;
	}
	public void setDocument(TnsDocument document) {
		this.document = document;
	}
	/** The document set, when it is a TnsDocument; else null. */
	public TnsDocument getDocument() {
		return document instanceof TnsDocument ? (TnsDocument) document : null;
	}
	public Object getOwnerDocument() {
		return document;
	}
	public Iterator getImports() {
		return Collections.unmodifiableList(imports).iterator();
	}
	public Iterator getIncludes() {
		return Collections.unmodifiableList(includes).iterator();
	}
	public Object getNamespaceKind() {
		return SmNamespaceKind.getInstance();
	}
	public String getNamespaceURI() {
		return namespaceURI;
	}
	public void setNamespaceURI(String namespaceURI) {
		this.namespaceURI = namespaceURI;
	}
}
