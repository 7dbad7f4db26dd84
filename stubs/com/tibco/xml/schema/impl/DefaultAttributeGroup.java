/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * an attribute model or a named attribute group.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Holds particles whose terms are SmAttribute (minimum 0 = optional, 1 = required) and, for an
 * attribute wildcard, a DefaultWildcard.
 */
public class DefaultAttributeGroup extends AbstractSmComponent implements SmAttributeGroup, SmParticleTerm {
	private final List particles = new ArrayList();

	public int getComponentType() {
		return ATTRIBUTE_GROUP;
	}

	public Iterator getParticles() {
		return Collections.unmodifiableList(particles).iterator();
	}

	public void addParticle(SmParticle particle) {
		particles.add(particle);
	}

	List getParticleList() {
		return particles;
	}
}
