package com.tibco.spin.soap.processors.context;

/**
 * Defines the exception thrown when a variable lookup fails
 *
 */
public class InvalidContextVariableName extends InvalidContext {
    /**
     * Always uses the "invalid_context_variable_name" resource key. BaseContext throws this when
     * no variable has the given name.
     */
    public InvalidContextVariableName(String variableName) {
        super(variableName, "invalid_context_variable_name");
    }

}
