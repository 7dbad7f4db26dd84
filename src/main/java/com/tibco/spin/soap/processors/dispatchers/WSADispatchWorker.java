/*
 * Dispatch worker whose two lookups both return null, so it resolves neither a service nor an
 * operation and only declares which session types it accepts.
 */
package com.tibco.spin.soap.processors.dispatchers;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.IPropertyBag;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.soap.processors.context.SoapEngineContext;

public class WSADispatchWorker extends AbstractDispatchWorker {


	public WSADispatchWorker(SoapEngineContext engineContext,
			IPropertyBag config) {
		super(engineContext, config);
	}

	public int[] getAllowedTransportSessionTypes() {
		// Builds a new array on each call, allowing HTTP, JMS queue and JMS topic sessions as both
		// listener and sender, but no RV or local types.
		int[] x = new int[] { ITransportSessionType.HTTP_LISTENER,
				ITransportSessionType.HTTP_SENDER,
				ITransportSessionType.JMS_QUEUE_LISTENER,
				ITransportSessionType.JMS_QUEUE_SENDER,
				ITransportSessionType.JMS_TOPIC_LISTENER,
				ITransportSessionType.JMS_TOPIC_SENDER,
				};
		return x;
	}

	public IOperationBindingConfig getOperationConfig(
			ISoapServiceConfig serviceConfig,
			DispatchContext context) {
		return null;
	}

	public ISoapServiceConfig getServiceConfig(
			DispatchContext context) {
		return null;
	}

}
