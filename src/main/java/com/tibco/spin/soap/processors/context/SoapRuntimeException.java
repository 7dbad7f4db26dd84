package com.tibco.spin.soap.processors.context;

import com.tibco.spin.soap.processors.context.impl.ContextResources;

/**
 * an internal exception used to denote general SOAP runtime errors and 
 * configuration problems
 */
public class SoapRuntimeException extends RuntimeException {

	/**
	 * @param resourceKey
	 */
	public SoapRuntimeException(String resourceKey) {
		// The message is the text looked up for resourceKey, not the key itself.
		super(ContextResources.getString(resourceKey));
	}
	
}
