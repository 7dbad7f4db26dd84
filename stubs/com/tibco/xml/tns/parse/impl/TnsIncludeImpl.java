/*
 * Stand-in for the maker's com.tibco.xml.tns.parse.impl.TnsIncludeImpl, which can't be had.
 */
package com.tibco.xml.tns.parse.impl;

import com.tibco.xml.tns.parse.TnsDocument;

public class TnsIncludeImpl {
	public TnsIncludeImpl(String arg0, Object arg1) {
	}
	public void setDocument(TnsDocument arg0) {
		throw new UnsupportedOperationException("setDocument");
	}
}
