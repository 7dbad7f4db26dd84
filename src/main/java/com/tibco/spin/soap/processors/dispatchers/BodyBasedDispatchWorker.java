/*
 * Picks the operation from the SOAP body: the local name of the body's first child element is
 * looked up in the given service configuration. The worker accepts every transport session type
 * and resolves no service of its own, so the caller supplies the service configuration.
 */
package com.tibco.spin.soap.processors.dispatchers;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.IPropertyBag;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.soap.domModels.DOMUtils;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.SoapEngineContext;
import com.tibco.spin.utils.ConfigUtils;
import com.tibco.spin.utils.SoapMessageUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;

public class BodyBasedDispatchWorker extends AbstractDispatchWorker {

    /**
     * Hides the base class log, so this worker's messages are logged under its own class name.
     */
    protected static Log log =
            LogFactory.getLog(BodyBasedDispatchWorker.class);

    public BodyBasedDispatchWorker(SoapEngineContext engineContext,
                                  IPropertyBag dispatcherConfig) {
        super(engineContext, dispatcherConfig);
    }

    public int[] getAllowedTransportSessionTypes() {
        return ALL_SESSIONS;
    }

    public IOperationBindingConfig getOperationConfig(ISoapServiceConfig serviceConfig,
                                                      DispatchContext dispatchContext) {
        try {
            // An InvalidContext from reading the message is logged below and yields null. A
            // message without a body, or a body with no child element, also ends in null.
            Element soapRequest = dispatchContext.getSoapMessage();
            Element soapBody = SoapMessageUtils.getSoapBody(soapRequest);
            if (soapBody != null) {
                Element firstChild = DOMUtils.getFirstChildElement(soapBody);
                if (firstChild != null) {
                    // Only the local name is used, so the element's namespace has no effect. For
                    // example, a body starting with <ns:getQuote> selects operation getQuote.
                    String opName = firstChild.getLocalName();
                    return ConfigUtils.getOperationBindingConfig(serviceConfig,
                                                                 opName);
                }
            }
        } catch (InvalidContext invalidContext) {
            log.error("invalid_dispatch_context__missing_soap_message",
                      invalidContext);
        }
        return null;
    }

    public ISoapServiceConfig getServiceConfig(DispatchContext dispatchContext) {
        // Returns null for every context.
        return null;
    }

}
