/*
 * Stand-in for the maker's com.tibco.xml.schema.SmAttributeGroup, which can't be had.
 */
package com.tibco.xml.schema;

public interface SmAttributeGroup {
	java.util.Iterator getParticles();
}
