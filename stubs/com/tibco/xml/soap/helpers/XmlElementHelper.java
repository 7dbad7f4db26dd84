/*
 * Stand-in for the maker's com.tibco.xml.soap.helpers.XmlElementHelper, which can't be had.
 */
package com.tibco.xml.soap.helpers;

import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.impl.data.XinXmlElement;

public class XmlElementHelper {
	/** A new, empty XmlElement held as XiNodes. */
	public static XmlElement createXmlElement() {
		return new XinXmlElement();
	}
}
