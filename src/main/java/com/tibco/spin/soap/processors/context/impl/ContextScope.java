/*
 * Base for context scopes that store context variables by name in a Hashtable, each with an
 * optional parent scope. Ids 1009 to 1015 take their names from seven fixed context class names in
 * KNOWN_SCOPE_NAMES, whose order must match those ids. Any other id gets a generated "Scope#"
 * name. A static block also loads each known context class into KNOWN_SCOPES_MAP when this class
 * is initialised.
 */
package com.tibco.spin.soap.processors.context.impl;

import com.tibco.spin.soap.processors.context.IContextScope;
import com.tibco.spin.soap.processors.context.IContextVariable;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.InvalidContextVariableName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public abstract class ContextScope implements IContextScope, Serializable {
    // The list of known contexts; kept in the same order
    // as the scope IDs defined below
    public static final String SOAPENGINECONTEXT =
            "com.tibco.spin.soap.processors.context.SoapEngineContext";
    public static final String DISPATCHCONTEXT =
            "com.tibco.spin.soap.processors.dispatchers.DispatchContext";
    public static final String SECURITYCONTEXT =
            "com.tibco.spin.soap.processors.context.SecurityContext";
    public static final String SERVICECONTEXT =
            "com.tibco.spin.soap.processors.context.ServiceContext";
    public static final String OPERATIONCONTEXT =
            "com.tibco.spin.soap.processors.context.OperationContext";
    public static final String MESSAGECONTEXT =
            "com.tibco.spin.soap.processors.context.MessageContext";
    public static final String IMPLEMENTATIONCONTEXT =
            "com.tibco.spin.soap.processors.context.ImplementationContext";
    /**
     * Indexed by scope id minus FIRST_CONTEXT_SCOPE, so entry 0 belongs to id 1009 and entry 6 to
     * id 1015. Inserting or reordering entries shifts the name of every later id.
     */
    private static final String[] KNOWN_SCOPE_NAMES = new String[]{
        SOAPENGINECONTEXT,
        DISPATCHCONTEXT,
        SECURITYCONTEXT,
        SERVICECONTEXT,
        OPERATIONCONTEXT,
        MESSAGECONTEXT,
        IMPLEMENTATIONCONTEXT
    };

    /**
     * Maps each known context class name to its loaded Class object. It is filled once by the
     * static block below.
     */
    protected static Map KNOWN_SCOPES_MAP = new HashMap();

    static {
        // All seven lookups share one try block. A ClassNotFoundException on any name only prints
        // a stack trace and leaves that class and every later one out of the map, and class
        // initialisation still completes.
        try {
            KNOWN_SCOPES_MAP.put(SOAPENGINECONTEXT,
                                 Class.forName(SOAPENGINECONTEXT));
            KNOWN_SCOPES_MAP.put(DISPATCHCONTEXT,
                                 Class.forName(DISPATCHCONTEXT));
            KNOWN_SCOPES_MAP.put(SECURITYCONTEXT,
                                 Class.forName(SECURITYCONTEXT));
            KNOWN_SCOPES_MAP.put(SERVICECONTEXT,
                                 Class.forName(SERVICECONTEXT));
            KNOWN_SCOPES_MAP.put(OPERATIONCONTEXT,
                                 Class.forName(OPERATIONCONTEXT));
            KNOWN_SCOPES_MAP.put(MESSAGECONTEXT,
                                 Class.forName(MESSAGECONTEXT));
            KNOWN_SCOPES_MAP.put(IMPLEMENTATIONCONTEXT,
                                 Class.forName(IMPLEMENTATIONCONTEXT));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    // The definition of scopes
    public static final int FIRST_CONTEXT_SCOPE = 1009;
    public static final int ENGINE_CONTEXT_SCOPE = 1009;
    public static final int DISPATCH_CONTEXT_SCOPE = 1010;
    public static final int SECURITY_CONTEXT_SCOPE = 1011;
    public static final int SERVICE_CONTEXT_SCOPE = 1012;
    public static final int OPERATION_CONTEXT_SCOPE = 1013;
    public static final int MESSAGE_CONTEXT_SCOPE = 1014;
    public static final int IMPLEMENTATION_CONTEXT_SCOPE = 1015;
    /**
     * The range FIRST..LAST covers exactly the seven names above. Adding a known scope means
     * extending both this range and the name array.
     */
    public static final int LAST_CONTEXT_SCOPE = IMPLEMENTATION_CONTEXT_SCOPE;

    private int scopeId;
    private String scopeName;
    private IContextScope parent;
    /**
     * Variables are keyed by their own name. Hashtable rejects null keys and values, so a variable
     * whose getName() returns null fails in setVariable with a NullPointerException.
     */
    private Hashtable variables = new Hashtable();

    public ContextScope(int scopeId, String scopeName, IContextScope parent) {
        this.scopeId = scopeId;
        this.scopeName = scopeName;
        this.parent = parent;
    }

    public ContextScope(int scopeId, IContextScope parent) {
        this.scopeId = scopeId;
        // Inside the known range, id 1011 gives SECURITYCONTEXT's class name; outside it, id 5
        // gives "Scope#5".
        if (scopeId >= FIRST_CONTEXT_SCOPE && scopeId <= LAST_CONTEXT_SCOPE) {
            this.scopeName = getKnownScopeName(scopeId);
        } else {
            this.scopeName = "Scope#".intern() + scopeId;
        }
        this.parent = parent;
    }

    public String getScopeName() {
        return this.scopeName;
    }

    public int getScopeId() {
        return this.scopeId;
    }

    public IContextVariable getVariable(String variableName)
            throws InvalidContextVariableName {
        // Looks only in this scope, not in the parent, and returns null for an unknown name. A
        // null name throws from Hashtable.get.
        return (IContextVariable) variables.get(variableName);
    }

    public void setVariable(IContextVariable variable) throws InvalidContext {
        if (variable == null) {
            // The check covers a null variable, not a null name. Because this throw compiles under
            // the declared InvalidContext, InvalidContextVariableName is a subtype of it.
            throw new InvalidContextVariableName("null_variable_name");
        }
        // A variable with the same name replaces the earlier one.
        variables.put(variable.getName(), variable);
    }

    public IContextScope getParentScope() {
        return this.parent;
    }

    public static String getKnownScopeName(int id) {
        // There is no range check here. Ids outside 1009..1015 raise
        // ArrayIndexOutOfBoundsException; for example, 1016 reaches index 7.
        return KNOWN_SCOPE_NAMES[id-FIRST_CONTEXT_SCOPE];
    }
}
