package com.tibco.spin.soap.security;

import javax.security.auth.callback.CallbackHandler;

public interface ICustomPasswordCallbackRepository {

    /**
     * Get the callback handler specified under the WSDL Policy
     *
     * @return the callback handler registered for the given class name, or null
     */
    public CallbackHandler getCustomCallbackHandler(String customPasswordCallbackHandler);   
	
}
