/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * an attribute declaration.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmType;

/**
 * An attribute of a simple type; the type may be named and resolved on first use. An attribute
 * sits in a type's attribute model as the term of a particle (minimum 1 when required).
 */
public class DefaultAttribute extends AbstractSmComponent implements SmAttribute {
	private SmType type;
	private ComponentResolver resolver;
	private String typeNamespace;
	private String typeLocalName;
	private boolean declarationReference;

	public int getComponentType() {
		return ATTRIBUTE;
	}

	public SmType getType() {
		if (type == null && typeLocalName != null && resolver != null) {
			if (declarationReference) {
				SmAttribute declaration = (SmAttribute) resolver.resolve(ATTRIBUTE, typeNamespace, typeLocalName);
				type = declaration == null ? null : declaration.getType();
			} else {
				type = (SmType) resolver.resolve(TYPE, typeNamespace, typeLocalName);
			}
		}
		if (type == null) {
			return XsdBuiltIns.ANY_SIMPLE_TYPE;
		}
		return type;
	}

	public void setType(SmType type) {
		this.type = type;
	}

	public void setTypeReference(ComponentResolver resolver, String namespace, String localName) {
		this.resolver = resolver;
		this.typeNamespace = namespace;
		this.typeLocalName = localName;
		this.declarationReference = false;
		this.type = null;
	}

	/** For a reference to a global attribute: the type is that declaration's, found on first use. */
	public void setDeclarationReference(ComponentResolver resolver, String namespace, String localName) {
		setTypeReference(resolver, namespace, localName);
		this.declarationReference = true;
	}
}
