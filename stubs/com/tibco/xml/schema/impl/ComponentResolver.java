/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * lazy lookup of named components for references read from schema text.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmComponent;

/**
 * Finds a global component by kind (AbstractSmComponent.TYPE, ELEMENT, ...), namespace and local
 * name, or returns null.
 */
public interface ComponentResolver {
	SmComponent resolve(int kind, String namespace, String localName);
}
