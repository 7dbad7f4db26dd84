/*
 * Base of the context exceptions; it extends Throwable, so catch (Exception) does not catch it.
 * The message is loaded by resource key, and toString appends the variable name, e.g. "
 * [projectName]".
 */
package com.tibco.spin.soap.processors.context;

import com.tibco.spin.soap.processors.context.impl.ContextResources;

public abstract class InvalidContext extends Throwable {

    private String variableName;
    
    public InvalidContext(String variableName, String resourceKey) {
        super(ContextResources.getString(resourceKey));
        this.variableName = variableName;
    }

    public InvalidContext(IContextVariable variable, String resourceKey) {
        super(ContextResources.getString(resourceKey));
        this.variableName = variable.getName();
    }

    public String toString() {
        return super.toString() + " [" + variableName + "]";
    }
    
}
