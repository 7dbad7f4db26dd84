package com.tibco.spin.soap.processors.context;

/**
 * The exception thrown when an invalid value for a given type is found
 *
 */
public class InvalidContextValue extends InvalidContext {

    /**
     * Variant for a variable known only by name.
     */
    public InvalidContextValue(String variableName, String resourceKey) {
        super(variableName, resourceKey);
    }

    public InvalidContextValue(IContextVariable variable, String resourceKey) {
        super(variable, resourceKey);
    }
    
}
