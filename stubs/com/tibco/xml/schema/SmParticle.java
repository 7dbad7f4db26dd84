/*
 * Stand-in for the maker's com.tibco.xml.schema.SmParticle, which can't be had.
 */
package com.tibco.xml.schema;

public interface SmParticle {
	int getMaxOccurrence();
	int getMinOccurrence();
	SmParticleTerm getTerm();
}
