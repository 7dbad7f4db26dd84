package com.tibco.spin.soap.domModels;

import com.tibco.xml.soap.api.SoapFault;
import com.tibco.xml.soap.impl.fault.GenericFaultException;

/**
 * A fault that builds its fault message as a SoapMessage4DOM for the DOM pipelines.
 */
public class BWGenericFaultException extends GenericFaultException {

	private SoapFault fault;
	private boolean domBased;

	public BWGenericFaultException(SoapFault fault, boolean domBased) {
		this.fault = fault;
		this.domBased = domBased;
	}
}
