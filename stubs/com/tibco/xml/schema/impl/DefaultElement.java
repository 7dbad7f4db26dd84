/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * an element declaration, global or local.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableElement;
import com.tibco.xml.tns.parse.TnsFragment;

/**
 * The type is either set directly or named by a reference that is resolved on first use, so
 * schemas can refer to each other in any reading order. An element without any type is of
 * xs:anyType.
 */
public class DefaultElement extends AbstractSmComponent implements MutableElement {
	private SmType type;
	private ComponentResolver resolver;
	private String typeNamespace;
	private String typeLocalName;
	private boolean nillable;
	private boolean abstractElement;
	private String defaultValue;

	public int getComponentType() {
		return ELEMENT;
	}

	public SmType getType() {
		if (type == null && typeLocalName != null && resolver != null) {
			type = (SmType) resolver.resolve(TYPE, typeNamespace, typeLocalName);
		}
		if (type == null) {
			return XsdBuiltIns.ANY_TYPE;
		}
		return type;
	}

	public void setType(SmType type) {
		this.type = type;
	}

	/** Names the type, to be found through resolver on first use. */
	public void setTypeReference(ComponentResolver resolver, String namespace, String localName) {
		this.resolver = resolver;
		this.typeNamespace = namespace;
		this.typeLocalName = localName;
		this.type = null;
	}

	public boolean isNillable() {
		return nillable;
	}

	public void setNillable(boolean nillable) {
		this.nillable = nillable;
	}

	public boolean isAbstract() {
		return abstractElement;
	}

	public void setAbstract(boolean abstractElement) {
		this.abstractElement = abstractElement;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setSchema(SmSchema schema) {
		super.setSchema(schema);
	}

	public TnsFragment getContainingFragment() {
		return getSchema() instanceof DefaultSchema ? ((DefaultSchema) getSchema()).getContainingFragment() : null;
	}
}
