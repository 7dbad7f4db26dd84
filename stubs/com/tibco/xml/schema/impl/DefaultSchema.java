/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * one schema (the global components of one schema document or of a schema built in memory).
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.build.MutableComponentFactory;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.tns.parse.TnsFragment;
import com.tibco.xml.util.NamespaceCounter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Global components by kind and local name. Adding a component does not change the component's
 * own schema; the first component of a kind and name is the one getComponent returns.
 */
public class DefaultSchema implements MutableSchema {
	private String namespace = "";
	private Object flavor = SchemaFlavors.XSDL;
	private String location;
	private TnsFragment containingFragment;
	private final Map byKind = new HashMap();
	private final List components = new ArrayList();
	private final Map added = new IdentityHashMap();
	private final MutableComponentFactory factory = new DefaultComponentFactory(this);

	public String getNamespace() {
		return namespace;
	}

	public String getNamespaceURI() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace == null ? "" : namespace;
	}

	public Object getFlavor() {
		return flavor;
	}

	public void setFlavor(Object flavor) {
		this.flavor = flavor;
	}

	/** Where the schema was read from (a URI), or null for a schema built in memory. */
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public TnsFragment getContainingFragment() {
		return containingFragment;
	}

	public void setContainingFragment(TnsFragment fragment) {
		this.containingFragment = fragment;
	}

	/** Kind of a component as used by getComponent, or -1. */
	public static int kindOf(SmComponent c) {
		if (c instanceof SmType) {
			return AbstractSmComponent.TYPE;
		}
		if (c instanceof SmElement) {
			return AbstractSmComponent.ELEMENT;
		}
		if (c instanceof SmAttribute) {
			return AbstractSmComponent.ATTRIBUTE;
		}
		if (c instanceof SmModelGroup) {
			return AbstractSmComponent.MODEL_GROUP;
		}
		if (c instanceof SmAttributeGroup) {
			return AbstractSmComponent.ATTRIBUTE_GROUP;
		}
		return -1;
	}

	public void addSchemaComponent(SmComponent component) {
		if (component == null || added.containsKey(component)) {
			return;
		}
		added.put(component, component);
		components.add(component);
		if (component.getName() != null) {
			Map names = (Map) byKind.get(Integer.valueOf(kindOf(component)));
			if (names == null) {
				names = new LinkedHashMap();
				byKind.put(Integer.valueOf(kindOf(component)), names);
			}
			if (!names.containsKey(component.getName())) {
				names.put(component.getName(), component);
			}
		}
	}

	/** kind 0 = type, 1 = element, 2 = attribute, 3 = model group, 4 = attribute group. */
	public SmComponent getComponent(int kind, String localName) {
		Map names = (Map) byKind.get(Integer.valueOf(kind));
		return names == null ? null : (SmComponent) names.get(localName);
	}

	/** The named components of one kind, in the order they were added. */
	public Iterator getComponents(int kind) {
		Map names = (Map) byKind.get(Integer.valueOf(kind));
		return names == null ? Collections.EMPTY_LIST.iterator() : names.values().iterator();
	}

	/** Every component added, named or not, in order. */
	public List getAllComponents() {
		return Collections.unmodifiableList(components);
	}

	public MutableComponentFactory getComponentFactory() {
		return factory;
	}

	/**
	 * Adds to the counter's imported namespaces every namespace other than this schema's own and
	 * the XSD namespace that the schema's components refer to (types, elements, attributes).
	 */
	public void accept(NamespaceCounter counter) {
		Set found = new LinkedHashSet();
		Map seen = new IdentityHashMap();
		for (Iterator it = components.iterator(); it.hasNext();) {
			visit((SmComponent) it.next(), found, seen);
		}
		found.remove(namespace);
		found.remove(XsdBuiltIns.XSD_NS);
		found.remove("");
		counter.getImportedNamespaces().addAll(found);
	}

	private static void visit(SmComponent c, Set found, Map seen) {
		if (c == null || seen.containsKey(c)) {
			return;
		}
		seen.put(c, c);
		if (c.getName() != null) {
			found.add(SmSupport.namespaceOf(c));
		}
		if (c instanceof SmElement) {
			visit(((SmElement) c).getType(), found, seen);
		} else if (c instanceof SmAttribute) {
			visit(((SmAttribute) c).getType(), found, seen);
		} else if (c instanceof SmType) {
			SmType t = (SmType) c;
			if (t instanceof DefaultType) {
				visit(((DefaultType) t).getBaseType(), found, seen);
			}
			visit(t.getContentModel(), found, seen);
			if (t.getAttributeModel() != null) {
				visitParticles(t.getAttributeModel().getParticles(), found, seen);
			}
		} else if (c instanceof SmModelGroup) {
			visitParticles(((SmModelGroup) c).getParticles(), found, seen);
		}
	}

	private static void visitParticles(Iterator it, Set found, Map seen) {
		while (it.hasNext()) {
			SmParticleTerm term = ((SmParticle) it.next()).getTerm();
			if (!(term instanceof DefaultWildcard)) {
				visit(term, found, seen);
			}
		}
	}

	public String toString() {
		return "schema{" + namespace + "}" + (location != null ? " at " + location : "");
	}
}
