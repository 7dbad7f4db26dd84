/*
 * Stand-in for the maker's com.tibco.xml.soap.helpers.XmlElementHelper, which can't be had.
 */
package com.tibco.xml.soap.helpers;

import com.tibco.xml.soap.api.data.XmlElement;

public class XmlElementHelper {
	public static XmlElement createXmlElement() {
		throw new UnsupportedOperationException("createXmlElement");
	}
}
