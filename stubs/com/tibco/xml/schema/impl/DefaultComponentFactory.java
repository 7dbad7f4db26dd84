/*
 * Part of the stand-in for the maker's schema model (com.tibco.xml.schema), which can't be had:
 * the component factory of one in-memory schema.
 */
package com.tibco.xml.schema.impl;

import com.tibco.xml.schema.build.MutableComponentFactory;
import com.tibco.xml.schema.build.MutableElement;
import com.tibco.xml.schema.build.MutableModelGroup;
import com.tibco.xml.schema.build.MutableParticle;
import com.tibco.xml.schema.build.MutableSchema;
import com.tibco.xml.schema.build.MutableType;
import com.tibco.xml.schema.build.MutableWildcard;

/**
 * Creates unnamed components belonging to the schema; none is added to the schema's global
 * components (MutableSchema.addSchemaComponent does that). An element is local: in no namespace
 * until one is set.
 */
public class DefaultComponentFactory implements MutableComponentFactory {
	private final MutableSchema schema;

	public DefaultComponentFactory(MutableSchema schema) {
		this.schema = schema;
	}

	public MutableElement createElement() {
		DefaultElement e = new DefaultElement();
		e.setSchema(schema);
		e.setNamespace("");
		return e;
	}

	public MutableModelGroup createModelGroup() {
		DefaultModelGroup g = new DefaultModelGroup();
		g.setSchema(schema);
		return g;
	}

	public MutableParticle createParticle() {
		DefaultParticle p = new DefaultParticle();
		p.setSchema(schema);
		return p;
	}

	public MutableType createType() {
		DefaultType t = new DefaultType();
		t.setSchema(schema);
		return t;
	}

	public MutableWildcard createWildcard() {
		DefaultWildcard w = new DefaultWildcard();
		w.setSchema(schema);
		return w;
	}
}
