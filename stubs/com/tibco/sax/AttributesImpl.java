/*
 * Stand-in for the maker's com.tibco.sax.AttributesImpl, which can't be had.
 */
package com.tibco.sax;

public class AttributesImpl extends org.xml.sax.helpers.AttributesImpl implements org.xml.sax.Attributes {
	public AttributesImpl(org.xml.sax.Attributes arg0) {
	}
	public void addAttribute(String arg0, String arg1, String arg2, String arg3, String arg4) {
		throw new UnsupportedOperationException("addAttribute");
	}
	public void removeAttribute(int arg0) {
		throw new UnsupportedOperationException("removeAttribute");
	}
	public void setValue(int arg0, String arg1) {
		throw new UnsupportedOperationException("setValue");
	}
}
