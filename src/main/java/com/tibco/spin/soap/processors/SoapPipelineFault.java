/*
 * Carries a SoapFault inside a SoapProcessingException whose message is INTERNAL_SERVICE_ERROR and
 * error code 17.
 */
package com.tibco.spin.soap.processors;

import com.tibco.xml.soap.api.SoapFault;

public class SoapPipelineFault extends SoapProcessingException {
	private SoapFault m_fault;

	public SoapPipelineFault(SoapFault soapfault){
		super("INTERNAL_SERVICE_ERROR","17");
		m_fault = soapfault;
	}

	public SoapFault getFault(){
		return m_fault;
	}
}
