/*
 * Stand-in for the maker's com.tibco.xml.soap.api.SoapFaultCode, which can't be had.
 */
package com.tibco.xml.soap.api;

import com.tibco.xml.data.primitive.ExpandedName;

/**
 * A fault code: its qualified value and, for SOAP 1.2, an optional subcode.
 */
public interface SoapFaultCode {
	SoapFaultCode getSubcode();
	ExpandedName getValue();
}
