/*
 * Stand-in for the maker's com.tibco.xml.schema.build.MutableComponentFactory, which can't be had.
 */
package com.tibco.xml.schema.build;

public interface MutableComponentFactory {
	MutableElement createElement();
	MutableModelGroup createModelGroup();
	MutableParticle createParticle();
	MutableType createType();
	MutableWildcard createWildcard();
}
