/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * a model group (sequence, choice or all).
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.build.MutableModelGroup;
import com.tibco.xml.schema.build.MutableSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Particles are kept in the order they were added. A named group is a global xs:group.
 */
public class DefaultModelGroup extends AbstractSmComponent implements MutableModelGroup {
	/** Compositor values; 1 = choice is the value the code tests. */
	public static final int SEQUENCE = 0;
	public static final int CHOICE = 1;
	public static final int ALL = 2;

	private int compositor = SEQUENCE;
	private final List particles = new ArrayList();

	public DefaultModelGroup() {
	}

	public DefaultModelGroup(int compositor) {
		this.compositor = compositor;
	}

	public int getComponentType() {
		return MODEL_GROUP;
	}

	public int getCompositor() {
		return compositor;
	}

	public void setCompositor(int compositor) {
		this.compositor = compositor;
	}

	public Iterator getParticles() {
		return Collections.unmodifiableList(particles).iterator();
	}

	public void addParticle(SmParticle particle) {
		particles.add(particle);
	}

	public int getParticleCount() {
		return particles.size();
	}

	public void setSchema(MutableSchema schema) {
		super.setSchema(schema);
	}
}
