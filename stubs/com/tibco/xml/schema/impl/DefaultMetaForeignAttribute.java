/*
 * Stand-in for the maker's com.tibco.xml.schema.impl.DefaultMetaForeignAttribute, which can't be had.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.data.primitive.DefaultNamespaceContext;
import com.tibco.xml.data.primitive.NamespaceContext;
import com.tibco.xml.schema.SmMetaForeignAttribute;

/**
 * An attribute from another namespace on a schema component (for example wsdl:arrayType), with
 * the namespace context that its value's prefixes resolve in.
 */
public class DefaultMetaForeignAttribute implements SmMetaForeignAttribute {
	private String namespace;
	private String name;
	private String value;
	private NamespaceContext namespaceContext;

	public DefaultMetaForeignAttribute() {
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	public void setNamespaceContext(DefaultNamespaceContext context) {
		this.namespaceContext = context;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getNamespace() {
		return namespace;
	}
	public String getName() {
		return name;
	}
	public NamespaceContext getNamespaceContext() {
		return namespaceContext;
	}
	public String getValue() {
		return value;
	}
}
