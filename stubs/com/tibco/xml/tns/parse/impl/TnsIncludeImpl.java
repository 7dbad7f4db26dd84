/*
 * Stand-in for the maker's com.tibco.xml.tns.parse.impl.TnsIncludeImpl, which can't be had.
 */
package com.tibco.xml.tns.parse.impl;

import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.TnsInclude;

/**
 * An xsd:include: the included location and, once known, the included document.
 */
public class TnsIncludeImpl implements TnsInclude {
	private final String location;
	private TnsDocument document;

	/** The second argument (the include's parsed element) is not kept. */
	public TnsIncludeImpl(String location, Object element) {
		this.location = location;
	}
	public String getLocation() {
		return location;
	}
	public void setDocument(TnsDocument document) {
		this.document = document;
	}
	public TnsDocument getDocument() {
		return document;
	}
}
