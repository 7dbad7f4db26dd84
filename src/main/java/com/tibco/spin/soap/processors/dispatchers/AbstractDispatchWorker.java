/*
 * Common base for dispatch workers. It keeps the engine context and dispatcher configuration
 * passed at construction, and leaves subclasses to name the transport session types they accept
 * and to resolve service and operation configuration from a DispatchContext.
 */
package com.tibco.spin.soap.processors.dispatchers;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.IPropertyBag;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.soap.processors.context.SoapEngineContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractDispatchWorker
        implements IDispatchWorker, ITransportSessionType {

    protected SoapEngineContext engineContext;

    protected IPropertyBag dispatcherConfig;

    /**
     * Used by subclasses that do not declare their own log. A subclass's static log field hides
     * this one.
     */
    protected static Log log =
            LogFactory.getLog(AbstractDispatchWorker.class);

    public AbstractDispatchWorker(SoapEngineContext engineContext,
                                  IPropertyBag dispatcherConfig) {
        this.engineContext = engineContext;
        this.dispatcherConfig = dispatcherConfig;
    }

    public abstract int[] getAllowedTransportSessionTypes();

    public abstract IOperationBindingConfig getOperationConfig(ISoapServiceConfig serviceConfig,
                                 DispatchContext dispatchContext);

    public abstract ISoapServiceConfig getServiceConfig(DispatchContext dispatchContext);

}
