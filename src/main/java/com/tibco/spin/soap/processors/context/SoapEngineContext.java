/*
 * Acts as the root of the context tree and routes an incoming SOAP message to a service and an
 * operation. The constructor registers two dispatch workers, and engage or disengage change that
 * list. dispatch builds a DispatchContext from the message and asks each worker in turn for a
 * service, either a direct match or a list of guesses. resolveOperation then fills in the
 * operation, using any operation the context already holds or the first one any worker returns.
 * Service contexts are kept in a map keyed by instance id, which is how later lookups find them.
 */
package com.tibco.spin.soap.processors.context;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.ISoapEngineConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.dispatchers.DispatchContext;
import com.tibco.spin.soap.processors.dispatchers.IDispatchController;
import com.tibco.spin.soap.processors.dispatchers.IDispatchWorker;
import com.tibco.spin.soap.processors.dispatchers.RequestURIBasedDispatchWorker;
import com.tibco.spin.soap.processors.dispatchers.SOAPActionBasedDispatchWorker;
import com.tibco.xml.soap.api.SoapMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * The Engine context is the root context. It contains the list of running/active
 * services and the registered dispatch workers.
 */
public class SoapEngineContext extends BaseContext implements IDispatchController {

	/**
	 * Maps each id returned by createServiceContext to its ServiceContext; every access goes
	 * through a synchronized method.
	 */
	private Map serviceContextMap;
	/**
	 * Workers are held in registration order, and that order decides which worker is asked first
	 * during dispatch.
	 */
	private List dispatchWorkerList;
	private ISoapEngineConfig engineConfig;

	private static Log log = LogFactory.getLog (SoapEngineContext.class);
	public SoapEngineContext(ISoapEngineConfig config){
		// The null parent makes this the top scope, which MessageContext reaches by walking up
		// three parents.
		super (1009, null);
		engineConfig = config;
        serviceContextMap = new HashMap();
        dispatchWorkerList = new ArrayList();
        //Setup default dispatch workers
        engage (new RequestURIBasedDispatchWorker (this, config));
        engage (new SOAPActionBasedDispatchWorker (this, config));
	}
	public ISoapEngineConfig getConfig (){
		return engineConfig;
	}
    /**
     * The returned id is the key that getServiceContext and removeServiceContext need; if two
     * contexts produce the same id, the later one replaces the earlier in the map.
     */
    public synchronized String createServiceContext (ISoapServiceConfig service, boolean isServerSide) {
		ServiceContext context = new ServiceContext (service, this, isServerSide);
        String id = context.getServiceInstanceID ();
		serviceContextMap.put (id, context);
        return id;
	}

	public synchronized void removeServiceContext (String serviceInstanceId) {
        serviceContextMap.remove (serviceInstanceId);
	}
	
	//get Service Context
	public synchronized ServiceContext getServiceContext(String serviceInstanceId){
        // Returns null for an unknown or removed id.
        return (ServiceContext) serviceContextMap.get (serviceInstanceId);
	}
	
    @Override
    public void disengage(IDispatchWorker worker) {
        dispatchWorkerList.remove (worker);
    }

    private boolean resolveOperation (ISoapServiceConfig service, IDispatchWorker worker, DispatchContext context) throws SoapProcessingException{
        //Dispatch Operation 
        IOperationBindingConfig operation = null;
        boolean dispatched = false;
        try {
            // An operation already stored in the context wins, so no worker is asked for one.
            operation = context.getOperation ();
        } catch (InvalidContext ex) {}
        if (operation == null){
            // Operation was not found in the context, so it is fetched from the registered workers.
            IDispatchWorker workers[] = ((IDispatchWorker[])dispatchWorkerList.toArray (new IDispatchWorker[0]));
            // Every registered worker is asked, not only the one passed in, and the first non-null
            // operation is stored in the context.
            for (IDispatchWorker worker2 : workers){
                operation =worker2.getOperationConfig (service, context);
                try {
                    if( operation != null){
                        context.setOperation(operation);
                        dispatched = true;
                        break;
                    }
                    
                } catch (InvalidContext e) {
                    log.error("internal_error",e);
                }            
            }
            
        }else {
            dispatched = true;
        }           
        return dispatched;
    }
    
    @Override
    public DispatchContext dispatch (SoapMessage message)throws SoapProcessingException{
        // A new DispatchContext is made for each message, so no dispatch state is shared between
        // messages.
        DispatchContext context = DispatchContext.newInstance (message);
        ISoapServiceConfig service = null;
        //For each worker, check if we get the targetted service
        boolean dispatched = false;
        // Iterating over an array copy means engage or disengage calls do not alter the list while
        // this loop runs.
        IDispatchWorker workers[] = ((IDispatchWorker[])dispatchWorkerList.toArray (new IDispatchWorker[0]));
        for (IDispatchWorker worker : workers) {
            service = null;
            try {
                // A service set by an earlier worker's pass is reused; the current worker is only
                // asked when the context has none.
                service = context.getService ();
            } catch (InvalidContext e) {
                //This happens if we don't get the actual service
            } finally {
                if(service == null ){
                    service = worker.getServiceConfig (context);                         
                }
            }
            
            try {
                if( service != null){
                    context.setService(service);
                    //So we got the actual sevice guess, lets check on the operation
                    dispatched = resolveOperation (service, worker, context);
                } else {
                    // With no direct service, each guess is tried in order, and the first guess
                    // whose operation resolves becomes the context's service.
                    List guessList = context.getServiceGuessList ();
                    if(guessList != null){
                        for (Iterator i = guessList.iterator (); i.hasNext();){
                            service = (ISoapServiceConfig) i.next ();
                            dispatched = resolveOperation (service, worker, context);
                            if(dispatched){
                                //We got operation 
                                context.setService(service);
                                break;
                            }
                        }
                    }
                }
            } catch (InvalidContext e) {
                log.error("internal_error",e);    
            }                
            if (dispatched){
                break;
            }
        }     
        // Reaching here means no worker produced a service with a resolvable operation, so the
        // caller gets an exception instead of a half-filled context.
        if(!dispatched){
            throw new SoapProcessingException("Unable to dispatch ", "1");   
        }
        return context;
    }

    @Override
    public void engage(IDispatchWorker worker) {
        dispatchWorkerList.add (worker);
    }

}
