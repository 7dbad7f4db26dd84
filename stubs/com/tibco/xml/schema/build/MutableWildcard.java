/*
 * Stand-in for the maker's com.tibco.xml.schema.build.MutableWildcard, which can't be had.
 */
package com.tibco.xml.schema.build;

import com.tibco.xml.schema.SmWildcard;

public interface MutableWildcard extends SmWildcard {
	void addAllowedNamespace(String arg0);
	void setProcessContents(int arg0);
	void setSchema(MutableSchema arg0);
}
