/*
 * Stand-in for the maker's com.tibco.xml.datamodel.XiFactory, which can't be had.
 */
package com.tibco.xml.datamodel;

import com.tibco.xml.data.primitive.ExpandedName;

public interface XiFactory {
	XiNode createAttribute(ExpandedName arg0, String arg1);
	XiNode createDocument();
	XiNode createElement(ExpandedName arg0);
	XiNode createNamespace(String arg0, String arg1);
	XiNode createTextNode(String arg0);
}
