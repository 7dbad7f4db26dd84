package com.tibco.spin.soap.processors.context;

/**
 * The exception thrown when an invalid type is found
 *
 */
public class InvalidContextType extends InvalidContext {

    /**
     * Takes the variable name from the variable itself.
     */
    public InvalidContextType(IContextVariable variable, String resourceKey) {
        super(variable, resourceKey);
    }
    
    public InvalidContextType(String variableName, String resourceKey) {
        super(variableName, resourceKey);
    }

    
}
