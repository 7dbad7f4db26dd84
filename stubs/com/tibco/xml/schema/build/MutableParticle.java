/*
 * Stand-in for the maker's com.tibco.xml.schema.build.MutableParticle, which can't be had.
 */
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmSchema;

public interface MutableParticle extends SmParticle {
	SmSchema getSchema();
	void setMaxOccurrence(int arg0);
	void setMinOccurrence(int arg0);
	void setTerm(SmParticleTerm arg0);
}
