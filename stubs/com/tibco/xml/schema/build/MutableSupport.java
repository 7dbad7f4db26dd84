/*
 * Stand-in for the maker's com.tibco.xml.schema.build.MutableSupport, which can't be had.
 */
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.impl.AbstractSmComponent;
import com.tibco.xml.schema.impl.DefaultAttribute;
import com.tibco.xml.schema.impl.DefaultElement;
import com.tibco.xml.schema.impl.DefaultModelGroup;
import com.tibco.xml.schema.impl.DefaultParticle;
import com.tibco.xml.schema.impl.DefaultType;

/**
 * Building helpers. Global elements and named types are added to their schema when created; local
 * elements are in no namespace; particles are appended to the type's content model (a sequence,
 * created when the type has none).
 */
public class MutableSupport {
	/** Adds a particle of the given element itself (the same object) with these bounds. */
	public static void addElement(MutableType type, SmElement element, int min, int max) {
		addParticleTerm(type, element, min, max);
	}
	/** Adds a new local element of that name and type with these bounds, and returns it. */
	public static MutableElement addLocalElement(MutableType type, String name, MutableType elementType, int min, int max) {
		return addLocal(type, name, elementType, min, max);
	}
	/** Adds an optional attribute in no namespace. */
	public static void addOptionalAttribute(MutableType type, String name, SmType attributeType) {
		DefaultAttribute attribute = new DefaultAttribute();
		attribute.setName(name);
		attribute.setNamespace("");
		attribute.setSchema(type.getSchema());
		attribute.setType(attributeType);
		DefaultParticle particle = new DefaultParticle(attribute, 0, 1);
		particle.setSchema(type.getSchema());
		((DefaultType) type).addAttributeParticle(particle);
	}
	public static void addOptionalElement(MutableType type, SmElement element) {
		addParticleTerm(type, element, 0, 1);
	}
	public static MutableElement addOptionalLocalElement(MutableType type, String name, SmType elementType) {
		return addLocal(type, name, elementType, 0, 1);
	}
	/** Appends a particle of term (an element or a model group) to the type's content model. */
	public static void addParticleTerm(MutableType type, SmParticleTerm term, int min, int max) {
		MutableModelGroup content = contentOf(type);
		DefaultParticle particle = new DefaultParticle(term, min, max);
		particle.setSchema(type.getSchema());
		content.addParticle(particle);
	}
	/** Adds a local element that may occur any number of times (0..unbounded). */
	public static void addRepeatingLocalElement(MutableType type, String name, MutableType elementType) {
		addLocal(type, name, elementType, 0, DefaultParticle.UNBOUNDED);
	}
	public static void addRequiredElement(MutableType type, SmElement element) {
		addParticleTerm(type, element, 1, 1);
	}
	public static MutableElement addRequiredLocalElement(MutableType type, String name, SmType elementType) {
		return addLocal(type, name, elementType, 1, 1);
	}
	/**
	 * A new component of the schema, not added to it: kind 0 type, 1 element, 2 attribute,
	 * 3 model group, 5 wildcard, 9 particle.
	 */
	public static MutableComponent createComponent(MutableSchema schema, int kind) {
		switch (kind) {
		case AbstractSmComponent.TYPE:
			return (MutableComponent) schema.getComponentFactory().createType();
		case AbstractSmComponent.ELEMENT:
			return schema.getComponentFactory().createElement();
		case AbstractSmComponent.ATTRIBUTE: {
			DefaultAttribute a = new DefaultAttribute();
			a.setSchema(schema);
			return a;
		}
		case AbstractSmComponent.MODEL_GROUP:
			return (MutableComponent) schema.getComponentFactory().createModelGroup();
		case AbstractSmComponent.WILDCARD:
			return (MutableComponent) schema.getComponentFactory().createWildcard();
		case AbstractSmComponent.PARTICLE:
			return new ParticleComponent(schema);
		default:
			throw new IllegalArgumentException("unknown component kind " + kind);
		}
	}
	/** A global element of the schema's namespace, added to the schema. */
	public static MutableElement createElement(MutableSchema schema, String name, SmType type) {
		DefaultElement element = new DefaultElement();
		element.setName(name);
		element.setSchema(schema);
		element.setType(type);
		schema.addSchemaComponent(element);
		return element;
	}
	/** A complex type with an empty sequence; added to the schema when it has a name. */
	public static MutableType createType(MutableSchema schema, String name) {
		DefaultType type = new DefaultType();
		type.setName(name);
		type.setSchema(schema);
		DefaultModelGroup content = new DefaultModelGroup(DefaultModelGroup.SEQUENCE);
		content.setSchema(schema);
		type.setContentModel(content);
		if (name != null) {
			schema.addSchemaComponent(type);
		}
		return type;
	}
	/**
	 * As createType(schema, name); the kind (0 or 2 at the call sites) does not change the
	 * created type.
	 */
	public static MutableType createType(MutableSchema schema, String name, int kind) {
		return createType(schema, name);
	}

	private static MutableElement addLocal(MutableType type, String name, SmType elementType, int min, int max) {
		DefaultElement element = new DefaultElement();
		element.setName(name);
		element.setNamespace("");
		element.setSchema(type.getSchema());
		element.setType(elementType);
		addParticleTerm(type, element, min, max);
		return element;
	}

	private static MutableModelGroup contentOf(MutableType type) {
		MutableModelGroup content = type instanceof DefaultType ? ((DefaultType) type).getOwnContentModel() : null;
		if (content == null) {
			content = new DefaultModelGroup(DefaultModelGroup.SEQUENCE);
			content.setSchema(type.getSchema());
			type.setContentModel(content);
		}
		return content;
	}

	/** A particle that is also a component, as createComponent(schema, 9) returns. */
	private static final class ParticleComponent extends DefaultParticle implements MutableComponent {
		private final java.util.List foreign = new java.util.ArrayList();

		ParticleComponent(MutableSchema schema) {
			setSchema(schema);
		}
		public com.tibco.xml.data.primitive.ExpandedName getExpandedName() {
			return null;
		}
		public java.util.Iterator getMetaForeignAttributes() {
			return foreign.iterator();
		}
		public String getName() {
			return null;
		}
		public void addForeignAttribute(com.tibco.xml.schema.impl.DefaultMetaForeignAttribute attribute) {
			foreign.add(attribute);
		}
	}
}
