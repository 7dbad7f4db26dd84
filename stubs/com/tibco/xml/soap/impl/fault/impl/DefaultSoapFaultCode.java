/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.fault.impl.DefaultSoapFaultCode, which can't be had.
 */
package com.tibco.xml.soap.impl.fault.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.SoapFaultCode;

public class DefaultSoapFaultCode implements SoapFaultCode {
	private final ExpandedName value;
	private final SoapFaultCode subcode;

	public DefaultSoapFaultCode(ExpandedName value, SoapFaultCode subcode) {
		this.value = value;
		this.subcode = subcode;
	}
	public SoapFaultCode getSubcode() {
		return subcode;
	}
	public ExpandedName getValue() {
		return value;
	}
	public String toString() {
		return String.valueOf(value) + (subcode == null ? "" : "/" + subcode);
	}
}
