/*
 * Stand-in for the maker's com.tibco.xml.schema.helpers.SmNamespaceHelper, which can't be had.
 */
package com.tibco.xml.schema.helpers;

import com.tibco.xml.schema.SmNamespace;

public class SmNamespaceHelper {
	public static java.util.Iterator getElements(SmNamespace arg0) {
		throw new UnsupportedOperationException("getElements");
	}
	public static java.util.Iterator getTypes(SmNamespace arg0) {
		throw new UnsupportedOperationException("getTypes");
	}
}
