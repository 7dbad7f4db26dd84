package com.tibco.spin.soap.processors.context;

/**
 * Defines the inner context
 *
 */
public class InnerContext extends BaseContext {
	
   
	/**
     * Contructor
     */
    public InnerContext(int typeId) {
        // Always parentless. The scope type id comes from the subclass, for example
        // ImplementationContext.
        super(typeId,null);
    }
}
