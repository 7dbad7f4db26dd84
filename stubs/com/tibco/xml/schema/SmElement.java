/*
 * Stand-in for the maker's com.tibco.xml.schema.SmElement, which can't be had.
 */
package com.tibco.xml.schema;

import com.tibco.xml.tns.parse.TnsFragment;

public interface SmElement extends SmDataComponent {
	TnsFragment getContainingFragment();
	String getNamespace();
	boolean isAbstract();
	boolean isNillable();
}
