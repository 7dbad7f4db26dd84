/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;

/**
 * A named WSDL component (service, port, binding, port type, operation, message, part...). The
 * name is qualified by the target namespace of the document that defines it.
 */
public class ComponentImpl extends ExtensionPoint {
	private ExpandedName name;

	public ComponentImpl(WsdlNode parent, ExpandedName name) {
		super(parent);
		this.name = name;
	}
	public ExpandedName getName() {
		return name;
	}
	public ExpandedName getExpandedName() {
		return name;
	}
	public String getLocalName() {
		return name == null ? null : name.getLocalName();
	}
	public String toString() {
		return getClass().getName() + "[" + name + "]";
	}
}
