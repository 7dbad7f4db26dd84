/*
 * Context-info variant of InvalidContext that passes the variable name and resource key straight
 * through.
 */
package com.tibco.spin.soap.processors.context;

/**
 * ContextInfo exception
 *
 */
public class InvalidContextInfo extends InvalidContext {

    public InvalidContextInfo(String variableName, String resourceKey) {
        super(variableName, resourceKey);
    }
    
}
