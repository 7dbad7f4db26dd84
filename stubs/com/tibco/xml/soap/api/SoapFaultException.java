/*
 * Stand-in for the maker's com.tibco.xml.soap.api.SoapFaultException, which can't be had.
 */
package com.tibco.xml.soap.api;

import com.tibco.xml.data.cursor.XmlCursor;

/**
 * A SOAP fault as an exception. The SOAP 1.1 and 1.2 names read the same fields: fault string
 * and reason, fault actor and role.
 */
public class SoapFaultException extends Exception {
	private final SoapFault fault;

	public SoapFaultException(SoapFault fault) {
		super(fault.faultString);
		this.fault = fault;
	}

	public SoapFaultCode getCode() {
		return fault.code;
	}
	/** A cursor on the detail content, or null. */
	public XmlCursor getDetail() {
		return fault.detail;
	}
	public String getFaultActor() {
		return fault.actor;
	}
	public String getFaultString() {
		return fault.faultString;
	}
	/** The xml:lang of the reason, or null. */
	public String getLang() {
		return fault.lang;
	}
	public String getNode() {
		return fault.node;
	}
	public String getReason() {
		return fault.faultString;
	}
	public String getRole() {
		return fault.actor;
	}
}
