/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * a particle, i.e. a term with its occurrence bounds.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmSchema;
import com.tibco.xml.schema.build.MutableParticle;

/**
 * Bounds default to 1..1; Integer.MAX_VALUE stands for "unbounded". A reference to a global
 * element or group read from schema text is resolved on first use.
 */
public class DefaultParticle implements MutableParticle {
	/** The maximum occurrence that means "unbounded". */
	public static final int UNBOUNDED = Integer.MAX_VALUE;

	private SmParticleTerm term;
	private ComponentResolver resolver;
	private int termKind;
	private String termNamespace;
	private String termLocalName;
	private int minOccurrence = 1;
	private int maxOccurrence = 1;
	private SmSchema schema;

	public DefaultParticle() {
	}

	public DefaultParticle(SmParticleTerm term, int min, int max) {
		this.term = term;
		this.minOccurrence = min;
		this.maxOccurrence = max;
	}

	public SmParticleTerm getTerm() {
		if (term == null && termLocalName != null && resolver != null) {
			term = (SmParticleTerm) resolver.resolve(termKind, termNamespace, termLocalName);
		}
		return term;
	}

	public void setTerm(SmParticleTerm term) {
		this.term = term;
	}

	/** Names the term (a global element, attribute or group), to be found on first use. */
	public void setTermReference(ComponentResolver resolver, int kind, String namespace, String localName) {
		this.resolver = resolver;
		this.termKind = kind;
		this.termNamespace = namespace;
		this.termLocalName = localName;
		this.term = null;
	}

	public int getMinOccurrence() {
		return minOccurrence;
	}

	public void setMinOccurrence(int min) {
		this.minOccurrence = min;
	}

	public int getMaxOccurrence() {
		return maxOccurrence;
	}

	public void setMaxOccurrence(int max) {
		this.maxOccurrence = max;
	}

	public SmSchema getSchema() {
		return schema;
	}

	public void setSchema(SmSchema schema) {
		this.schema = schema;
	}

	public String toString() {
		return "particle[" + minOccurrence + ".." + (maxOccurrence == UNBOUNDED ? "*" : String.valueOf(maxOccurrence)) + "] " + getTerm();
	}
}
