/*
 * Stand-in for the maker's com.tibco.xml.schema.impl.DefaultSchemaFragment, which can't be had.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.tns.parse.TnsDocument;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.tns.parse.impl.TnsIncludeImpl;
import com.tibco.xml.ws.wsdl.build.WsMutableWsdl;

public class DefaultSchemaFragment implements TnsFragment {
	public DefaultSchemaFragment(int arg0) {
	}
	public void addInclude(TnsIncludeImpl arg0) {
		throw new UnsupportedOperationException("addInclude");
	}
	public void setDocument(WsMutableWsdl arg0) {
		throw new UnsupportedOperationException("setDocument");
	}
	public void setNamespaceURI(String arg0) {
		throw new UnsupportedOperationException("setNamespaceURI");
	}
	public TnsDocument getDocument() {
		throw new UnsupportedOperationException("getDocument");
	}
	public java.util.Iterator getImports() {
		throw new UnsupportedOperationException("getImports");
	}
	public java.util.Iterator getIncludes() {
		throw new UnsupportedOperationException("getIncludes");
	}
	public Object getNamespaceKind() {
		throw new UnsupportedOperationException("getNamespaceKind");
	}
	public String getNamespaceURI() {
		throw new UnsupportedOperationException("getNamespaceURI");
	}
}
