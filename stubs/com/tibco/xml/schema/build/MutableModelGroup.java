/*
 * Stand-in for the maker's com.tibco.xml.schema.build.MutableModelGroup, which can't be had.
 */
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;

public interface MutableModelGroup extends SmModelGroup {
	void addParticle(SmParticle arg0);
	void setCompositor(int arg0);
	void setSchema(MutableSchema arg0);
}
