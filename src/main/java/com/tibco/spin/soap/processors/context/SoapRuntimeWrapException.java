package com.tibco.spin.soap.processors.context;

import com.tibco.spin.soap.processors.context.impl.ContextResources;
import com.tibco.util.RuntimeWrapException;

/**
 * an internal exception used to denote general SOAP runtime errors and 
 * configuration problems
 */
public class SoapRuntimeWrapException extends RuntimeWrapException {

	/**
	 * @param resourceKey
	 * @param ex
	 */
	public SoapRuntimeWrapException(String resourceKey, Throwable ex) {
		// The message is the looked-up text for resourceKey; the cause is kept as given.
		super(ContextResources.getString(resourceKey), ex);
	}
	
}
