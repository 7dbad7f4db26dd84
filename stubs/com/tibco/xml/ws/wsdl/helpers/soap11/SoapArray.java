/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.soap11.SoapArray, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers.soap11;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmType;

public class SoapArray {
	public static ExpandedName getSoapArrayTypeExpandedName(SmType arg0) {
		throw new UnsupportedOperationException("getSoapArrayTypeExpandedName");
	}
	public static boolean isTypeSoapArray(SmType arg0) {
		throw new UnsupportedOperationException("isTypeSoapArray");
	}
}
