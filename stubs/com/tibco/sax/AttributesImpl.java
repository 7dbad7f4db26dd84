/*
 * Stand-in for the maker's com.tibco.sax.AttributesImpl, which can't be had.
 */
package com.tibco.sax;

/**
 * A modifiable attribute list: the SAX helper class under the maker's name.
 */
public class AttributesImpl extends org.xml.sax.helpers.AttributesImpl implements org.xml.sax.Attributes {
	/** Copies the given attribute list. */
	public AttributesImpl(org.xml.sax.Attributes atts) {
		super(atts);
	}
	public void addAttribute(String uri, String localName, String qName, String type, String value) {
		super.addAttribute(uri, localName, qName, type, value);
	}
	public void removeAttribute(int index) {
		super.removeAttribute(index);
	}
	public void setValue(int index, String value) {
		super.setValue(index, value);
	}
}
