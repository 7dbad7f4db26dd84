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

/**
 * Pairs a name and value with an integer type code; the code is fixed at construction and setValue
 * never changes it.
 */
public class ContextVariable implements IContextVariable {
    private String name;
    private int type;
    private Object value;
    private IContextCategory category;

    /**
     * The type is taken from the value's class once, here; a null value gets -1.
     */
    public ContextVariable(String name, Object value) throws InvalidContext {
        this(name, value, determineType(value));
    }

    public ContextVariable(String name, Object value, int type) throws InvalidContext {
        this.name = name;
        this.type = type;
        this.setValue(value);
    }

    // Maps the runtime class of the value to its variable type code
    private static int determineType(Object value) {
        // The first matching test wins, so XiNode is checked before Node and Iterator before
        // Collection. IConfigItem and IPropertyBag share 104, and unmatched values give -1.
        if (value instanceof String) {
            return 1;
        }
        if (value instanceof XiNode) {
            return 100;
        }
        if (value instanceof Node) {
            return 101;
        }
        if (value instanceof Integer) {
            return 2;
        }
        if (value instanceof Long) {
            return 4;
        }
        if (value instanceof Boolean) {
            return 3;
        }
        if (value instanceof Iterator) {
            return 102;
        }
        if (value instanceof Collection) {
            return 103;
        }
        if (value instanceof IConfigItem) {
            return 104;
        }
        if (value instanceof IPropertyBag) {
            return 104;
        }
        if (value instanceof IDataHandler) {
            return 106;
        }
        if (value instanceof IContextScope) {
            return 105;
        }
        if (value instanceof SoapMessage) {
            return 108;
        }
        return -1;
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

    public synchronized void setValue(Object value) throws InvalidContext {
        this.value = value;
    }

}
