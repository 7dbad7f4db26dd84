/*
 * Stand-in for the maker's com.tibco.xml.datamodel.helpers.XiBuilder, which can't be had.
 */
package com.tibco.xml.datamodel.helpers;

import com.tibco.xml.datamodel.XiNode;

public class XiBuilder {
	public XiBuilder() {
	}
	public void endFragment() {
		throw new UnsupportedOperationException("endFragment");
	}
	public XiNode getNode() {
		throw new UnsupportedOperationException("getNode");
	}
	public void startFragment() {
		throw new UnsupportedOperationException("startFragment");
	}
}
