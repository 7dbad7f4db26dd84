/*
 * Request-side variant of the multiple-operation SOAP configuration. It reuses all of the parent's
 * port lookup and operation building, and defines the provider interface for extra header parts.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.PartConfig;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsWsdl;

public class SoapMultipleOpRequestConfig extends SoapMultipleOpCommonConfig 
{
	/**
	 * Called per operation name and message kind to supply header parts.
	 */
	public interface ExtensionDetailsProvider {
		PartConfig[] getUndescribedHeaderParts(String operationName, WsMessageKind kind);
	}

	public SoapMultipleOpRequestConfig(ExpandedName serviceName, String portName, IRepoAgent aSharedResources, WsWsdl wsdl) {
		this(serviceName, portName, aSharedResources, wsdl, null);
	}
	
	public SoapMultipleOpRequestConfig(ExpandedName serviceName, String portName, IRepoAgent aSharedResources, WsWsdl wsdl, ExtensionDetailsProvider provider) {
		super(serviceName, portName, aSharedResources, wsdl, provider);
	}

	/**
	 * Returning false makes the parent build its JMS address with the request-side flag.
	 */
	public boolean isService() {
		return false;
	}
}
