/*
 * Stand-in for the maker's com.tibco.xml.schema.helpers.SmNamespaceHelper, which can't be had.
 */
package com.tibco.xml.schema.helpers;

import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.impl.AbstractSmComponent;
import com.tibco.xml.schema.impl.DefaultSmNamespace;

import java.util.Collections;

/**
 * Lists the global elements or types of a namespace.
 */
public class SmNamespaceHelper {
	public static java.util.Iterator getElements(SmNamespace namespace) {
		return components(namespace, AbstractSmComponent.ELEMENT);
	}
	public static java.util.Iterator getTypes(SmNamespace namespace) {
		return components(namespace, AbstractSmComponent.TYPE);
	}
	private static java.util.Iterator components(SmNamespace namespace, int kind) {
		if (namespace instanceof DefaultSmNamespace) {
			return ((DefaultSmNamespace) namespace).getComponents(kind);
		}
		return Collections.EMPTY_LIST.iterator();
	}
}
