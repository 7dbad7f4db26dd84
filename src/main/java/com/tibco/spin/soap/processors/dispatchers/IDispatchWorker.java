/*
 * Contract for workers that resolve a service config, then an operation binding within it, and
 * report which transport session types they accept.
 */
package com.tibco.spin.soap.processors.dispatchers;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.ISoapServiceConfig;

public interface IDispatchWorker {

	public ISoapServiceConfig getServiceConfig(DispatchContext context);

	public IOperationBindingConfig getOperationConfig(
			ISoapServiceConfig serviceConfig, DispatchContext context);

	public int[] getAllowedTransportSessionTypes();

}
