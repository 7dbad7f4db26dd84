/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * an element or attribute wildcard (xs:any, xs:anyAttribute).
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableWildcard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Allowed namespaces are the tokens of the namespace attribute ("##any", "##other",
 * "##targetNamespace", "##local" or URIs); none means "##any".
 */
public class DefaultWildcard extends AbstractSmComponent implements MutableWildcard {
	/** processContents values. */
	public static final int STRICT = 0;
	public static final int SKIP = 1;
	public static final int LAX = 2;

	private final List allowedNamespaces = new ArrayList();
	private int processContents = STRICT;

	public int getComponentType() {
		return WILDCARD;
	}

	public void addAllowedNamespace(String namespace) {
		allowedNamespaces.add(namespace);
	}

	public List getAllowedNamespaces() {
		return Collections.unmodifiableList(allowedNamespaces);
	}

	public int getProcessContents() {
		return processContents;
	}

	public void setProcessContents(int processContents) {
		this.processContents = processContents;
	}

	public void setSchema(MutableSchema schema) {
		super.setSchema(schema);
	}
}
