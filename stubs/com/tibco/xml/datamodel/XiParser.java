/*
 * Stand-in for the maker's com.tibco.xml.datamodel.XiParser, which can't be had.
 */
package com.tibco.xml.datamodel;

public interface XiParser {
	/**
	 * Parses XML text into a document node.
	 *
	 * @throws com.tibco.util.RuntimeWrapException wrapping the SAXException or IOException
	 */
	XiNode parse(org.xml.sax.InputSource source);
}
