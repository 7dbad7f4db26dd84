/*
 * Stand-in for the maker's com.tibco.xml.soap.api.SoapFault, which can't be had.
 */
package com.tibco.xml.soap.api;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;

public class SoapFault {
	public static final ExpandedName CODE_NAME_V12 = null;
	public static final ExpandedName CODE_VALUE_NAME_V12 = null;
	public static final ExpandedName DETAIL_NAME_V12 = null;
	public static final ExpandedName NODE_NAME_V12 = null;
	public static final ExpandedName REASON_NAME_V12 = null;
	public static final ExpandedName ROLE_NAME_V12 = null;
	public static final ExpandedName SUBCODE_NAME_V12 = null;
	public SoapFault(ExpandedName arg0, String arg1, String arg2, XmlCursor arg3) {
	}
	public SoapFault(SoapFaultCode arg0, String arg1, String arg2, XmlCursor arg3, String arg4) {
	}
}
