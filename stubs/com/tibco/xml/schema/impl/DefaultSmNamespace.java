/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * the components of one target namespace, gathered from every schema that declares it.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Schemas are asked in the order they were added; the first that has a component of the kind and
 * name wins.
 */
public class DefaultSmNamespace implements SmNamespace {
	private final String namespaceURI;
	private final List schemas = new ArrayList();

	public DefaultSmNamespace(String namespaceURI) {
		this.namespaceURI = namespaceURI == null ? "" : namespaceURI;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public void addSchema(SmSchema schema) {
		if (!schemas.contains(schema)) {
			schemas.add(schema);
		}
	}

	public List getSchemas() {
		return Collections.unmodifiableList(schemas);
	}

	/** kind 0 = type, 1 = element, 2 = attribute, 3 = model group, 4 = attribute group. */
	public SmComponent getComponent(int kind, String localName) {
		for (Iterator it = schemas.iterator(); it.hasNext();) {
			SmComponent c = ((SmSchema) it.next()).getComponent(kind, localName);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	/** The named components of one kind over all schemas (first of each name only). */
	public Iterator getComponents(int kind) {
		Map found = new LinkedHashMap();
		for (Iterator it = schemas.iterator(); it.hasNext();) {
			Object s = it.next();
			if (s instanceof DefaultSchema) {
				for (Iterator c = ((DefaultSchema) s).getComponents(kind); c.hasNext();) {
					SmComponent comp = (SmComponent) c.next();
					if (!found.containsKey(comp.getName())) {
						found.put(comp.getName(), comp);
					}
				}
			}
		}
		return found.values().iterator();
	}

	public String toString() {
		return "namespace{" + namespaceURI + "} in " + schemas.size() + " schema(s)";
	}
}
