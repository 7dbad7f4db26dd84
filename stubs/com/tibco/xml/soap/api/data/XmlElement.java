/*
 * Stand-in for the maker's com.tibco.xml.soap.api.data.XmlElement, which can't be had.
 */
package com.tibco.xml.soap.api.data;

import com.tibco.xml.data.XmlFragmentEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.datamodel.XiNode;

public interface XmlElement {
	XiNode getElement();
	XiNode getFragment();
	XmlCursor getXmlCursor();
	XmlFragmentEmitter getXmlEmitter();
}
