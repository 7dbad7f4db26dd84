/*
 * Stand-in for the maker's com.tibco.xml.schema.helpers.NoNamespace, which can't be had.
 */
package com.tibco.xml.schema.helpers;

import com.tibco.io.uri.URI;

public interface NoNamespace {
	public static final String URI = null;
}
