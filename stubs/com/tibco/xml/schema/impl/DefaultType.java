/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * a simple or complex type definition.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.data.primitive.XmlUberType;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableModelGroup;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableType;
import com.tibco.xml.tns.parse.TnsFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A type. A complex type has a content model (its own particles, and for an extension the base
 * type's content first) unless it has simple content; a simple type has none. The base type may be
 * named and resolved on first use. The type is its own atomic "uber type": isA tests derivation.
 */
public class DefaultType extends AbstractSmComponent implements MutableType, XmlUberType {
	/** Derivation methods. */
	public static final int DERIVATION_NONE = 0;
	public static final int EXTENSION = 1;
	public static final int RESTRICTION = 2;
	public static final int LIST = 3;
	public static final int UNION = 4;

	private boolean simple;
	private boolean simpleContent;
	private boolean mixed;
	private int derivation = DERIVATION_NONE;
	private SmType base;
	private ComponentResolver resolver;
	private String baseNamespace;
	private String baseLocalName;
	private MutableModelGroup content;
	private final DefaultAttributeGroup ownAttributes = new DefaultAttributeGroup();
	private final List attributeGroupReferences = new ArrayList();
	private int allowedDerivation;
	private SmModelGroup effectiveContent;
	private SmAttributeGroup effectiveAttributes;

	public int getComponentType() {
		return TYPE;
	}

	public boolean isSimple() {
		return simple;
	}

	public void setSimple(boolean simple) {
		this.simple = simple;
	}

	/** A complex type whose content is text of its (simple) base type. */
	public boolean isSimpleContent() {
		return simpleContent;
	}

	public void setSimpleContent(boolean simpleContent) {
		this.simpleContent = simpleContent;
	}

	public boolean isMixedContent() {
		return mixed;
	}

	public void setMixed(boolean mixed) {
		this.mixed = mixed;
	}

	public int getDerivationMethod() {
		return derivation;
	}

	public void setBaseType(SmType base, int derivation) {
		this.base = base;
		this.derivation = derivation;
	}

	/** Names the base type, to be found through resolver on first use. */
	public void setBaseTypeReference(ComponentResolver resolver, String namespace, String localName, int derivation) {
		this.resolver = resolver;
		this.baseNamespace = namespace;
		this.baseLocalName = localName;
		this.derivation = derivation;
		this.base = null;
	}

	/** The resolved base type, or null. */
	public SmType getBaseType() {
		if (base == null && baseLocalName != null && resolver != null) {
			base = (SmType) resolver.resolve(TYPE, baseNamespace, baseLocalName);
		}
		return base;
	}

	/** Namespace of the base type's name, also when the base cannot be resolved. */
	public String getBaseNamespace() {
		SmType b = getBaseType();
		return b != null ? SmSupport.namespaceOf(b) : baseNamespace;
	}

	/** Local name of the base type, also when the base cannot be resolved. */
	public String getBaseLocalName() {
		SmType b = getBaseType();
		return b != null ? b.getName() : baseLocalName;
	}

	public int getAllowedDerivation() {
		return allowedDerivation;
	}

	public void setAllowedDerivation(int allowedDerivation) {
		this.allowedDerivation = allowedDerivation;
	}

	/** The type's own model group (before any base content is added). */
	public MutableModelGroup getOwnContentModel() {
		return content;
	}

	public void setContentModel(MutableModelGroup group) {
		this.content = group;
		this.effectiveContent = null;
	}

	/**
	 * Null for a simple type or simple content. An extension gets a sequence of the base content
	 * and its own; a restriction without particles gets a copy of the base content's particles
	 * (so that its particles can be changed without touching the base); a complex type without
	 * particles gets an empty sequence.
	 */
	public SmModelGroup getContentModel() {
		if (simple || simpleContent) {
			return null;
		}
		if (derivation == DERIVATION_NONE) {
			if (content == null) {
				DefaultModelGroup empty = new DefaultModelGroup(DefaultModelGroup.SEQUENCE);
				empty.setSchema(getSchema());
				content = empty;
			}
			return content;
		}
		if (effectiveContent == null) {
			effectiveContent = computeContent();
		}
		return effectiveContent;
	}

	private SmModelGroup computeContent() {
		SmType b = getBaseType();
		SmModelGroup baseContent = b != null && b != XsdBuiltIns.ANY_TYPE ? b.getContentModel() : null;
		if (derivation == EXTENSION) {
			if (baseContent == null || !baseContent.getParticles().hasNext()) {
				return ownOrEmpty();
			}
			if (content == null || !content.getParticles().hasNext()) {
				return baseContent;
			}
			DefaultModelGroup seq = new DefaultModelGroup(DefaultModelGroup.SEQUENCE);
			seq.setSchema(getSchema());
			seq.addParticle(particleFor(baseContent));
			seq.addParticle(particleFor(content));
			return seq;
		}
		if (content == null && baseContent != null) {
			return copyGroup(baseContent);
		}
		return ownOrEmpty();
	}

	private SmModelGroup ownOrEmpty() {
		if (content == null) {
			DefaultModelGroup empty = new DefaultModelGroup(DefaultModelGroup.SEQUENCE);
			empty.setSchema(getSchema());
			content = empty;
		}
		return content;
	}

	private DefaultParticle particleFor(SmParticleTerm term) {
		DefaultParticle p = new DefaultParticle(term, 1, 1);
		p.setSchema(getSchema());
		return p;
	}

	private DefaultModelGroup copyGroup(SmModelGroup group) {
		DefaultModelGroup copy = new DefaultModelGroup(group.getCompositor());
		copy.setName(group.getName());
		copy.setSchema(getSchema());
		for (Iterator it = group.getParticles(); it.hasNext();) {
			SmParticle p = (SmParticle) it.next();
			SmParticleTerm term = p.getTerm();
			if (term instanceof SmModelGroup) {
				term = copyGroup((SmModelGroup) term);
			}
			DefaultParticle np = new DefaultParticle(term, p.getMinOccurrence(), p.getMaxOccurrence());
			np.setSchema(getSchema());
			copy.addParticle(np);
		}
		return copy;
	}

	/** Adds an attribute (or attribute wildcard) particle of this type's own. */
	public void addAttributeParticle(SmParticle particle) {
		ownAttributes.addParticle(particle);
		effectiveAttributes = null;
	}

	/** Adds a reference to a named attribute group, resolved on first use. */
	public void addAttributeGroupReference(DefaultParticle reference) {
		attributeGroupReferences.add(reference);
		effectiveAttributes = null;
	}

	/**
	 * The attributes of the type: those of a complex base first, then the type's own (an own
	 * attribute replaces a base attribute of the same name), then those of referenced groups.
	 */
	public SmAttributeGroup getAttributeModel() {
		if (simple) {
			return null;
		}
		SmType b = getBaseType();
		boolean inherit = b != null && b != XsdBuiltIns.ANY_TYPE && b.getAttributeModel() != null
				&& b.getAttributeModel().getParticles().hasNext();
		if (!inherit && attributeGroupReferences.isEmpty()) {
			return ownAttributes;
		}
		if (effectiveAttributes == null) {
			Map byName = new LinkedHashMap();
			List unnamed = new ArrayList();
			if (inherit) {
				collect(b.getAttributeModel().getParticles(), byName, unnamed);
			}
			collect(ownAttributes.getParticles(), byName, unnamed);
			for (Iterator it = attributeGroupReferences.iterator(); it.hasNext();) {
				SmParticleTerm group = ((DefaultParticle) it.next()).getTerm();
				if (group instanceof SmAttributeGroup) {
					collect(((SmAttributeGroup) group).getParticles(), byName, unnamed);
				}
			}
			DefaultAttributeGroup all = new DefaultAttributeGroup();
			all.setSchema(getSchema());
			for (Iterator it = byName.values().iterator(); it.hasNext();) {
				all.addParticle((SmParticle) it.next());
			}
			for (Iterator it = unnamed.iterator(); it.hasNext();) {
				all.addParticle((SmParticle) it.next());
			}
			effectiveAttributes = all;
		}
		return effectiveAttributes;
	}

	private static void collect(Iterator particles, Map byName, List unnamed) {
		while (particles.hasNext()) {
			SmParticle p = (SmParticle) particles.next();
			SmParticleTerm t = p.getTerm();
			if (t != null && t.getName() != null) {
				byName.put(SmSupport.namespaceOf(t) + "|" + t.getName(), p);
			} else {
				unnamed.add(p);
			}
		}
	}

	/**
	 * For a simple type (or simple content), its primitive built-in ancestor (for example
	 * xs:string for a restriction of xs:token); null for element content.
	 */
	public XmlUberType getAtomicType() {
		if (!simple && !simpleContent) {
			return null;
		}
		SmType t = this;
		while (t instanceof DefaultType) {
			DefaultType dt = (DefaultType) t;
			SmType b = dt.getBaseType();
			if (dt.getSchema() == XsdBuiltIns.SCHEMA && (b == XsdBuiltIns.ANY_SIMPLE_TYPE || b == null)) {
				return dt;
			}
			if (dt.derivation == LIST || dt.derivation == UNION) {
				return dt;
			}
			t = b;
		}
		return null;
	}

	/** True when this type is, or derives from, the given type. */
	public boolean isA(XmlUberType other) {
		return other instanceof SmType && SmSupport.isEqualOrDerived(this, (SmType) other);
	}

	public MutableSchema getSchema() {
		return (MutableSchema) super.getSchema();
	}

	public void setSchema(MutableSchema schema) {
		super.setSchema(schema);
	}

	public TnsFragment getContainingFragment() {
		return getSchema() instanceof DefaultSchema ? ((DefaultSchema) getSchema()).getContainingFragment() : null;
	}
}
