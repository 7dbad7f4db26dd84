package com.tibco.spin.soap.processors.dispatchers;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.IPropertyBag;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.address.IServiceAddress;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.SoapEngineContext;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RequestURIBasedDispatchWorker extends AbstractDispatchWorker {

	protected static Log log = LogFactory
			.getLog(RequestURIBasedDispatchWorker.class);
	private static final int[] ALLOWED_TYPES = new int[] {
			ITransportSessionType.HTTP_SENDER,
			ITransportSessionType.HTTP_LISTENER };

	public int[] getAllowedTransportSessionTypes() {
		return ALLOWED_TYPES;
	}

	public RequestURIBasedDispatchWorker(SoapEngineContext engineContext,
			IPropertyBag config) {
		super(engineContext, config);
	}

	/**
	 * Always null: this worker resolves only the service, never the operation.
	 */
	public IOperationBindingConfig getOperationConfig(
			ISoapServiceConfig serviceConfig, DispatchContext context) {
		return null;
	}

	/**
	 * Looks up services by the location of the context's address. One match is returned. Several
	 * matches are stored on the context as a guess list and null is returned. No match or a
	 * missing address also gives null.
	 */
	public ISoapServiceConfig getServiceConfig(DispatchContext context) {
		// this implementation looks to the context to find a request address
		try {
			IServiceAddress serviceAddress = context.getAddress();
			// the path name of the serviceAddress is the incoming request path.
			// Now ask the services config repo for services that match that
			// uri.
			List ls = engineContext.getConfig().getServices(
					serviceAddress.getLocation());
			// No list or a size of zero falls through to the final return null.
			if (ls == null) {
				return null;
			} else if (ls.size() == 1) {
				return (ISoapServiceConfig) ls.get(0);
			} else if (ls.size() > 1) {
				// issue a guessList and return null
				context.setServiceGuessList(ls);
				return null;
			}

		} catch (InvalidContext e) {
			log.error("invalid_dispatch_context__missing_address", e);
			return null;
		}
		return null;
	}

}
