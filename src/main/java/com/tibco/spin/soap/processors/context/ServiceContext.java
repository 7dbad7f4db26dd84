package com.tibco.spin.soap.processors.context;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.IServiceImplementationConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.utils.ConfigUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ServiceContext is the base context for a running service. It contains things like service name,
 * implementation class and properties, etc.
 * A service context is per service and all messages to the services should have this as the base context.
 *
 */

public class ServiceContext extends BaseContext {
	private ISoapServiceConfig serviceConfig;
    private String serviceInstanceID;

	private Map operationContextMap;
	private boolean isServerSide;
	
	public ServiceContext (ISoapServiceConfig config, SoapEngineContext engineContext, boolean isServerSide){
		super (1012, engineContext);
		this.serviceConfig = config;
		operationContextMap = new HashMap();
		this.isServerSide = isServerSide;
	}
    /**
     * returns an instance identifier for this service
     */
    public String getServiceInstanceID (){
        // Built from hashCode and not from the field set below. For example, hash 678 gives
        // "Service#678". This is the key SoapEngineContext stores the context under.
        return "Service#".intern() + hashCode ();
    }

    public synchronized void setServiceInstanceID (String id){
        serviceInstanceID = id;
    }

	public ISoapServiceConfig getServiceConfig () {
		return serviceConfig;
	}
	/**
	 * The expanded ver=rsion of the config having all the implementations details filled in to make it a
	 * runtime config
	 */
	public IServiceImplementationConfig getServiceImplementationConfig() 
	{
		// May return null for an unconfigured service. MessageContext rejects that case at
		// construction.
		return getEngineContext ().getConfig ().getServiceImplementation (serviceConfig);
	}

	public SoapEngineContext getEngineContext () {
		return (SoapEngineContext)getParentScope ();
	}

	
	/**
	 * The returned id is the only handle for getOperationContext and removeOperationContext. The
	 * context stays in the map until removed.
	 */
	public synchronized String createOperationContext (String operationName) {
		IOperationBindingConfig config = ConfigUtils.getOperationBindingConfig (serviceConfig, operationName) ;
		OperationContext op = new OperationContext (config, this, isServerSide, operationName);
        operationContextMap.put (op.getOperationInstanceId (), op);
		return op.getOperationInstanceId ();
	}

	// create an operation context
	public synchronized String createOperationContext (IOperationBindingConfig config) {
		// The operation name is the local part of the binding's name, so the binding config must
		// have a name.
		OperationContext op = new OperationContext (config, this, isServerSide, config.getName().getLocalName());
        operationContextMap.put (op.getOperationInstanceId (), op);
		return op.getOperationInstanceId ();
	}

	
	//deletes operation context
	public synchronized void removeOperationContext (String operationInstanceId) {
        operationContextMap.remove (operationInstanceId);
	}

	//get Operation Context
	public synchronized OperationContext getOperationContext(String operationInstanceId){
        return (OperationContext) operationContextMap.get (operationInstanceId);
	}
}
