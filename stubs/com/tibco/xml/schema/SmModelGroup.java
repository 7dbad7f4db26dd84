/*
 * Stand-in for the maker's com.tibco.xml.schema.SmModelGroup, which can't be had.
 */
package com.tibco.xml.schema;

public interface SmModelGroup extends SmParticleTerm {
	int getCompositor();
	java.util.Iterator getParticles();
}
