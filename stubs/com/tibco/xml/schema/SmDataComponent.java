/*
 * Stand-in for the maker's com.tibco.xml.schema.SmDataComponent, which can't be had.
 */
package com.tibco.xml.schema;

public interface SmDataComponent extends SmParticleTerm {
	SmType getType();
}
