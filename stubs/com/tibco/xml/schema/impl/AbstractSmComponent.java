/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * the state every in-memory schema component shares.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.build.MutableComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Name, namespace, owning schema and foreign attributes of one component. A component whose
 * namespace was never set takes the namespace of its schema.
 */
public abstract class AbstractSmComponent implements MutableComponent {
	/** Component kinds, as used by SmSchema.getComponent and MutableSupport.createComponent. */
	public static final int TYPE = 0;
	public static final int ELEMENT = 1;
	public static final int ATTRIBUTE = 2;
	public static final int MODEL_GROUP = 3;
	public static final int ATTRIBUTE_GROUP = 4;
	public static final int WILDCARD = 5;
	public static final int PARTICLE = 9;

	private String name;
	private String namespace;
	private boolean namespaceSet;
	private SmSchema schema;
	private final List foreignAttributes = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The namespace set on this component, else its schema's, else "". */
	public String getNamespace() {
		if (namespaceSet) {
			return namespace;
		}
		if (schema != null && schema.getNamespace() != null) {
			return schema.getNamespace();
		}
		return "";
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace == null ? "" : namespace;
		this.namespaceSet = true;
	}

	/** Null for a component without a name (an anonymous type, a model group). */
	public ExpandedName getExpandedName() {
		if (name == null) {
			return null;
		}
		return ExpandedName.makeName(getNamespace(), name);
	}

	public void setExpandedName(ExpandedName en) {
		setName(en.getLocalName());
		setNamespace(en.getNamespaceURI());
	}

	public SmSchema getSchema() {
		return schema;
	}

	public void setSchema(SmSchema schema) {
		this.schema = schema;
	}

	public Iterator getMetaForeignAttributes() {
		return foreignAttributes.iterator();
	}

	public void addForeignAttribute(DefaultMetaForeignAttribute attribute) {
		foreignAttributes.add(attribute);
	}

	public String toString() {
		return getClass().getSimpleName() + "{" + getNamespace() + "}" + name;
	}
}
