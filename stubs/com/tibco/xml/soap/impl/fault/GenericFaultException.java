/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.fault.GenericFaultException, which can't be had.
 */
package com.tibco.xml.soap.impl.fault;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.soap.api.SoapFaultCode;
import com.tibco.xml.soap.api.SoapFaultException;
import com.tibco.xml.soap.api.SoapMessage;

public class GenericFaultException extends SoapFaultException {
	public SoapMessage createFaultMessage(String arg0) {
		throw new UnsupportedOperationException("createFaultMessage");
	}
	public SoapFaultCode getCode() {
		throw new UnsupportedOperationException("getCode");
	}
	public XmlCursor getDetail() {
		throw new UnsupportedOperationException("getDetail");
	}
	public String getFaultActor() {
		throw new UnsupportedOperationException("getFaultActor");
	}
	public String getFaultString() {
		throw new UnsupportedOperationException("getFaultString");
	}
	public String getNode() {
		throw new UnsupportedOperationException("getNode");
	}
	public String getReason() {
		throw new UnsupportedOperationException("getReason");
	}
	public String getRole() {
		throw new UnsupportedOperationException("getRole");
	}
}
