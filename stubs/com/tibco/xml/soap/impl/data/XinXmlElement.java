/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.data.XinXmlElement, which can't be had.
 */
package com.tibco.xml.soap.impl.data;

import com.tibco.xml.data.XmlFragmentEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.soap.api.data.XmlElement;

public class XinXmlElement implements XmlElement {
	public XinXmlElement() {
	}
	public XiNode getElement() {
		throw new UnsupportedOperationException("getElement");
	}
	public XiNode getFragment() {
		throw new UnsupportedOperationException("getFragment");
	}
	public XmlCursor getXmlCursor() {
		throw new UnsupportedOperationException("getXmlCursor");
	}
	public XmlFragmentEmitter getXmlEmitter() {
		throw new UnsupportedOperationException("getXmlEmitter");
	}
}
