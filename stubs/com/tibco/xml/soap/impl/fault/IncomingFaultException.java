/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.fault.IncomingFaultException, which can't be had.
 */
package com.tibco.xml.soap.impl.fault;

import com.tibco.xml.soap.api.SoapFaultException;
import com.tibco.xml.soap.api.SoapMessage;

public class IncomingFaultException extends Exception {
	public IncomingFaultException(SoapMessage arg0) {
	}
	public SoapFaultException getParsedException() {
		throw new UnsupportedOperationException("getParsedException");
	}
}
