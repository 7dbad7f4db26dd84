/*
 * Stand-in for the maker's com.tibco.xml.soap.api.SoapFaultException, which can't be had.
 */
package com.tibco.xml.soap.api;

import com.tibco.xml.data.cursor.XmlCursor;

public class SoapFaultException extends Exception {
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
