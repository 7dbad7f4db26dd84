/*
 * Stand-in for the maker's com.tibco.xml.schema.SmSupport, which can't be had.
 */
package com.tibco.xml.schema;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.impl.AbstractSmComponent;
import com.tibco.xml.schema.impl.DefaultMetaForeignAttribute;
import com.tibco.xml.schema.impl.DefaultType;
import com.tibco.xml.schema.impl.XsdBuiltIns;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Lookups and type tests over the schema model.
 */
public class SmSupport {
	/**
	 * True for the same object, or for two named types with the same namespace and local name
	 * (the same type read twice).
	 */
	public static boolean equalReferences(SmType a, SmType b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null || a.getName() == null || b.getName() == null) {
			return false;
		}
		return a.getName().equals(b.getName()) && namespaceOf(a).equals(namespaceOf(b));
	}

	/** The global element of that local name in the schema, or null. */
	public static SmElement getElement(MutableSchema schema, String localName) {
		return (SmElement) schema.getComponent(AbstractSmComponent.ELEMENT, localName);
	}

	/**
	 * The element with that namespace and local name among the particles of the type's content
	 * model (nested model groups included), or null.
	 */
	public static SmElement getElementInContext(SmType type, String namespace, String localName) {
		if (type == null || type.getContentModel() == null) {
			return null;
		}
		return findElement(type.getContentModel(), namespace == null ? "" : namespace, localName, new IdentityHashMap());
	}

	private static SmElement findElement(SmModelGroup group, String namespace, String localName, Map seen) {
		if (seen.put(group, group) != null) {
			return null;
		}
		for (Iterator it = group.getParticles(); it.hasNext();) {
			SmParticleTerm term = ((SmParticle) it.next()).getTerm();
			if (term instanceof SmElement) {
				if (localName.equals(term.getName()) && namespace.equals(namespaceOf(term))) {
					return (SmElement) term;
				}
			} else if (term instanceof SmModelGroup) {
				SmElement found = findElement((SmModelGroup) term, namespace, localName, seen);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The component's foreign attribute with that namespace and local name, or null. */
	public static SmMetaForeignAttribute getMetaForeignAttribute(SmParticleTerm term, String namespace, String localName) {
		if (term == null) {
			return null;
		}
		for (Iterator it = term.getMetaForeignAttributes(); it.hasNext();) {
			SmMetaForeignAttribute a = (SmMetaForeignAttribute) it.next();
			if (!localName.equals(a.getName())) {
				continue;
			}
			String ns = a instanceof DefaultMetaForeignAttribute ? ((DefaultMetaForeignAttribute) a).getNamespace() : null;
			if (namespace == null || ns == null || namespace.equals(ns)) {
				return a;
			}
		}
		return null;
	}

	/** The global type of that local name in the schema, or null. */
	public static SmType getType(SmSchema schema, String localName) {
		return (SmType) schema.getComponent(AbstractSmComponent.TYPE, localName);
	}

	/**
	 * True when type derives (in one or more steps, by extension, restriction, list or union)
	 * from base; false when they are the same, or either is null. Each step compares by
	 * equalReferences, and also uses the base's name when the base cannot be resolved.
	 */
	public static boolean isDerived(SmType type, SmType base) {
		if (type == null || base == null || type == base) {
			return false;
		}
		if (base == XsdBuiltIns.ANY_TYPE) {
			return true;
		}
		SmType t = type;
		Map seen = new IdentityHashMap();
		while (t instanceof DefaultType && seen.put(t, t) == null) {
			DefaultType dt = (DefaultType) t;
			SmType b = dt.getBaseType();
			if (b == null) {
				String local = dt.getBaseLocalName();
				return local != null && local.equals(base.getName()) && namespaceOf(base).equals(dt.getBaseNamespace());
			}
			if (equalReferences(b, base)) {
				return true;
			}
			t = b;
		}
		return false;
	}

	public static boolean isElementOnlyContent(SmType type) {
		return type != null && !isSimpleType(type) && type.getContentModel() != null && !type.isMixedContent();
	}

	/** Same type or derived from it; false for a null base (or type). */
	public static boolean isEqualOrDerived(SmType type, SmType base) {
		if (type == null || base == null) {
			return false;
		}
		return equalReferences(type, base) || isDerived(type, base);
	}

	/** True for a simple type (not a complex type with simple content). */
	public static boolean isSimpleType(SmType type) {
		return type instanceof DefaultType && ((DefaultType) type).isSimple();
	}

	/** True for a simple type or a complex type with simple content. */
	public static boolean isTextOnlyContent(SmType type) {
		return type instanceof DefaultType && (((DefaultType) type).isSimple() || ((DefaultType) type).isSimpleContent());
	}

	/** The namespace of a component's name ("" for none). */
	public static String namespaceOf(SmComponent component) {
		if (component instanceof AbstractSmComponent) {
			return ((AbstractSmComponent) component).getNamespace();
		}
		ExpandedName en = component.getExpandedName();
		String ns = en == null ? null : en.getNamespaceURI();
		return ns == null ? "" : ns;
	}
}
