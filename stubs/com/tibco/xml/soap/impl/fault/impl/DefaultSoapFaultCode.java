/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.fault.impl.DefaultSoapFaultCode, which can't be had.
 */
package com.tibco.xml.soap.impl.fault.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.SoapFaultCode;

public class DefaultSoapFaultCode implements SoapFaultCode {
	public DefaultSoapFaultCode(ExpandedName arg0, SoapFaultCode arg1) {
	}
	public SoapFaultCode getSubcode() {
		throw new UnsupportedOperationException("getSubcode");
	}
	public ExpandedName getValue() {
		throw new UnsupportedOperationException("getValue");
	}
}
