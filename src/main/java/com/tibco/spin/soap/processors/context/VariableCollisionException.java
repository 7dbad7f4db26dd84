package com.tibco.spin.soap.processors.context;

/**
 * thrown at the time of context creation whenever a variable is overriden
 */

public class VariableCollisionException extends InvalidContext {

	/**
	 * This is an InvalidContext, so catch (InvalidContext) blocks also catch it.
	 */
	public VariableCollisionException(IContextVariable var, String message) {
		super(var, message);
	}

	public VariableCollisionException(String var, String message) {
		super(var, message);
	}
}
