/*
 * Stand-in for the maker's com.tibco.xml.schema.SmNamespace, which can't be had.
 */
package com.tibco.xml.schema;

import com.tibco.xml.tns.TargetNamespace;

public interface SmNamespace extends TargetNamespace {
	SmComponent getComponent(int arg0, String arg1);
}
