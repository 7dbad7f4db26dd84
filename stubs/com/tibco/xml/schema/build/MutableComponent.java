/*
 * Stand-in for the maker's com.tibco.xml.schema.build.MutableComponent, which can't be had.
 */
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.impl.DefaultMetaForeignAttribute;

public interface MutableComponent extends SmComponent {
	void addForeignAttribute(DefaultMetaForeignAttribute arg0);
}
