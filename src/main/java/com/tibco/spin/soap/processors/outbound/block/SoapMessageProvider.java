package com.tibco.spin.soap.processors.outbound.block;

import com.tibco.xml.soap.api.SoapMessage;

/**
 * Interface for the SoapMessageProvider - supplies the message from the Outbound
 * Processing Pipeline.
 */
public interface SoapMessageProvider {

	public SoapMessage getResult();
}
