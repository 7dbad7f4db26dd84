/*
 * Stand-in for the maker's com.tibco.xml.schema.SmParticleTerm, which can't be had.
 */
package com.tibco.xml.schema;

public interface SmParticleTerm extends SmComponent {
	int getComponentType();
}
