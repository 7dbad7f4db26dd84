/*
 * Holds a named context value together with an integer type code. The two-argument constructor
 * derives the code from the value's runtime class. The three-argument constructor takes the code
 * as given, so the code and the value can disagree. setValue can later replace the value, while
 * the name and type stay fixed.
 */
package com.tibco.spin.soap.processors.context.impl;

import com.tibco.spin.config.IConfigItem;
import com.tibco.spin.config.IPropertyBag;
import com.tibco.spin.soap.processors.IDataHandler;
import com.tibco.spin.soap.processors.context.IContextCategory;
import com.tibco.spin.soap.processors.context.IContextScope;
import com.tibco.spin.soap.processors.context.IContextVariable;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.soap.api.SoapMessage;

import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Node;

public class ContextVariable implements IContextVariable {
    private String name;
    private int type;
    private Object value;
    private IContextCategory category;

    public ContextVariable(String name, Object value) throws InvalidContext {
        // The type is computed only once, here. A later setValue with a different kind of object
        // leaves the code unchanged.
        this(name, value, determineType(value));
    }

    public ContextVariable(String name, Object value, int type) throws InvalidContext {
        this.name = name;
        this.type = type;
        this.setValue(value);
    }

    // Maps the runtime class of the value to its variable type code
    private static int determineType(Object value) {
        // The checks run in order and the first match wins, so an object implementing several of
        // these types gets the earliest code. An XiNode is tested before a DOM Node. Both
        // IConfigItem and IPropertyBag give TYPE_CONFIG. A null value matches nothing and yields
        // TYPE_UNKNOWN.
        if (value instanceof String) {
            return TYPE_STRING;
        }
        if (value instanceof XiNode) {
            return TYPE_XINODE;
        }
        if (value instanceof Node) {
            return TYPE_DOMNODE;
        }
        if (value instanceof Integer) {
            return TYPE_INTEGER;
        }
        if (value instanceof Long) {
            return TYPE_LONG;
        }
        if (value instanceof Boolean) {
            return TYPE_BOOLEAN;
        }
        if (value instanceof Iterator) {
            return TYPE_ITERATOR;
        }
        if (value instanceof Collection) {
            return TYPE_COLLECTION;
        }
        if (value instanceof IConfigItem) {
            return TYPE_CONFIG;
        }
        if (value instanceof IPropertyBag) {
            return TYPE_CONFIG;
        }
        if (value instanceof IDataHandler) {
            return TYPE_DATA_HANDLER;
        }
        if (value instanceof IContextScope) {
            return TYPE_CONTEXT;
        }
        if (value instanceof SoapMessage) {
            return TYPE_SOAPMESSAGE;
        }
        return TYPE_UNKNOWN;
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public Object getValue() {
        return this.value;
    }

    /**
     * Stores the value without checking it against the type code. Nothing in this body throws the
     * declared InvalidContext.
     */
    public synchronized void setValue(Object value) throws InvalidContext {
        this.value = value;
    }

}
