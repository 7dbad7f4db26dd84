package com.tibco.spin.soap.domModels;

import com.tibco.spin.utils.SoapMessageUtils;
import com.tibco.util.RuntimeWrapException;
import com.tibco.xml.soap.api.SoapFault;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.impl.fault.GenericFaultException;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * A fault that builds its fault message as a SoapMessage4DOM for the DOM pipelines.
 */
public class BWGenericFaultException extends GenericFaultException {

	private SoapFault fault;
	private boolean domBased;

	public BWGenericFaultException(SoapFault fault, boolean domBased) {
		super(fault);
		this.fault = fault;
		this.domBased = domBased;
	}

	/**
	 * The complete fault message. For a DOM pipeline it is a SoapMessage4DOM holding the same
	 * envelope, since WS-Security works on its Document.
	 */
	public SoapMessage createFaultMessage(String envNs) {
		SoapMessage message = super.createFaultMessage(envNs);
		if (!domBased) {
			return message;
		}
		try {
			return SoapMessageUtils.parseHeldSoapMessageFromString(SoapMessageUtils.getSoapMessageAsString(message));
		} catch (IOException e) {
			throw new RuntimeWrapException(e);
		} catch (SAXException e) {
			throw new RuntimeWrapException(e);
		}
	}
}
