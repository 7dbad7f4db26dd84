package com.tibco.spin.soap.processors.context;

import java.io.Serializable;

public interface IContextVariable extends Serializable {

    /**
     * Evaluates to the full interface name plus "."; intern() binds only to the "." literal, which
     * is already interned.
     */
    public static final String PREFIX = IContextVariable.class.getName() + ".".intern();

    /**
     * Scalar types use 1 to 4 and object types use 100 and up. TYPE_UNKNOWN is -1 and matches none
     * of them.
     */
    public static final int TYPE_UNKNOWN          = -1;
    public static final int TYPE_STRING           = 1;
    public static final int TYPE_INTEGER          = 2;
    public static final int TYPE_BOOLEAN          = 3;
    public static final int TYPE_LONG             = 4;
    public static final int TYPE_XINODE           = 100;
    public static final int TYPE_DOMNODE          = 101;
    public static final int TYPE_ITERATOR         = 102;
    public static final int TYPE_COLLECTION       = 103;
    public static final int TYPE_CONFIG           = 104;
    public static final int TYPE_CONTEXT          = 105;
    public static final int TYPE_DATA_HANDLER     = 106;
    public static final int TYPE_RESOURCE_RESOLVER= 107;
    public static final int TYPE_SOAPMESSAGE      = 108;

    /**
     * Get the name of this variable
     */
    public String getName(); 

    /**
     * Get the actual type of this object
     */
    public int getType();

    /**
     * Returns the variable's value. 
     *
     * @return the object representing this variable's value
     */
    public Object getValue(); 

    /**
     * Sets the variable's value. 
     *
     * @param value the new value to set
     * @throws InvalidContextType if the value is of the wrong type
     */
     public void setValue(Object value) throws InvalidContext;  

}
