/*
 * Stand-in for the maker's com.tibco.xml.data.XmlEmitter, which can't be had.
 */
package com.tibco.xml.data;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.NamespaceToPrefixResolver;

/**
 * Receives XML as calls. declareNamespace(uri, prefix) returns the prefix used (a null prefix lets
 * the emitter choose one); declarations made before openElement bind on that element.
 */
public interface XmlEmitter {
	XmlEmitter attribute(ExpandedName arg0, String arg1);
	XmlEmitter cdata(String arg0);
	XmlEmitter closeElement();
	XmlEmitter comment(String arg0);
	String declareNamespace(String arg0, String arg1);
	String getPrefixForNamespaceURI(String arg0) throws NamespaceToPrefixResolver.NamespaceNotFoundException;
	XmlEmitter openElement(ExpandedName arg0);
	XmlEmitter pi(String arg0, String arg1);
	XmlEmitter text(String arg0);
}
