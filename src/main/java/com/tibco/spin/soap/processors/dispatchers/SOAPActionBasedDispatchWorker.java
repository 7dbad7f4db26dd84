/*
 * Resolves the operation binding from the SOAPAction header and leaves service lookup to other
 * workers, since getServiceConfig always returns null. It accepts only HTTP, JMS queue and JMS
 * topic listener sessions.
 */
package com.tibco.spin.soap.processors.dispatchers;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.IPropertyBag;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.InvalidContextValue;
import com.tibco.spin.soap.processors.context.SoapEngineContext;
import com.tibco.spin.utils.ConfigUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SOAPActionBasedDispatchWorker extends AbstractDispatchWorker {

	protected static Log log = LogFactory
			.getLog(SOAPActionBasedDispatchWorker.class);
	private static final int[] ALLOWED_TYPES = new int[] {
			ITransportSessionType.HTTP_LISTENER, ITransportSessionType.JMS_QUEUE_LISTENER,
			ITransportSessionType.JMS_TOPIC_LISTENER };

	public int[] getAllowedTransportSessionTypes() {
		return ALLOWED_TYPES;
	}

	public SOAPActionBasedDispatchWorker(SoapEngineContext engineContext,
			IPropertyBag config) {
		super(engineContext, config);
	}

	public IOperationBindingConfig getOperationConfig(
			ISoapServiceConfig serviceConfig, DispatchContext context) {
		try {
			String data = context
					.getStringHeader(DispatchContext.SOAP_ACTION);

			// A null header raises InvalidContextValue instead of being passed on to the
			// SOAPAction lookup.
			if (data == null) {
				throw new InvalidContextValue(DispatchContext.SOAP_ACTION,
						"null_value");
			}

			return ConfigUtils.getOperationBindingConfigFromSoapAction(
					serviceConfig, data);
		} catch (InvalidContext e) {
			// Logs only the message key, without the exception, and returns null, so callers must
			// treat null as no operation resolved.
			log.error("invalid_dispatch_context__missing_soapaction");
			return null;
		}
	}

	/**
	 * Always null, because this worker never picks the service; the serviceConfig passed to
	 * getOperationConfig must come from another worker.
	 */
	public ISoapServiceConfig getServiceConfig(DispatchContext context) {
		return null;
	}

}
