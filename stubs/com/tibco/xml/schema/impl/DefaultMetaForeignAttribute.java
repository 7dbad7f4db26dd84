/*
 * Stand-in for the maker's com.tibco.xml.schema.impl.DefaultMetaForeignAttribute, which can't be had.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.data.primitive.DefaultNamespaceContext;

public class DefaultMetaForeignAttribute {
	public DefaultMetaForeignAttribute() {
	}
	public void setName(String arg0) {
		throw new UnsupportedOperationException("setName");
	}
	public void setNamespace(String arg0) {
		throw new UnsupportedOperationException("setNamespace");
	}
	public void setNamespaceContext(DefaultNamespaceContext arg0) {
		throw new UnsupportedOperationException("setNamespaceContext");
	}
	public void setValue(String arg0) {
		throw new UnsupportedOperationException("setValue");
	}
}
