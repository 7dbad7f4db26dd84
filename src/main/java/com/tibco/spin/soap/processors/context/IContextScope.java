/*
 * Contract for a named, numbered scope of context variables with an optional parent; BaseContext's
 * typed getters and setters are built on getVariable and setVariable.
 */
package com.tibco.spin.soap.processors.context;

import com.tibco.spin.utils.CommonConstants;

public interface  IContextScope extends CommonConstants {

    public abstract String getScopeName();

    public abstract int getScopeId();

    public abstract IContextVariable getVariable(String variableName) throws InvalidContextVariableName;

    public abstract void setVariable(IContextVariable variable) throws InvalidContext;
    
    public abstract IContextScope getParentScope();

}
