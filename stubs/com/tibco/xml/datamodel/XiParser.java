/*
 * Stand-in for the maker's com.tibco.xml.datamodel.XiParser, which can't be had.
 */
package com.tibco.xml.datamodel;

public interface XiParser {
	XiNode parse(org.xml.sax.InputSource arg0);
}
