package com.tibco.spin.config;

import com.tibco.spin.wsdl.BindingOperation;
import com.tibco.xml.schema.SmElement;

import java.util.HashMap;

/**
 * Configuration of a single operation: its messages, header parts, faults and binding operation.
 */
public interface ISingleOpConfig {
	String getOperationName();
	/**
	 * @return null if there is no input defined for this operation (one-way)
	 */
	SmElement getInputClass();
	/**
	 * @return null if there is no output defined for this operation (one-way)
	 */
	SmElement getOutputClass();
	/**
	 * @return null if there are no faults defined for this operation
	 */
	SmElement[] getErrorClasses();
	/**
	 * Header parts carried alongside the input and output bodies.
	 */
	PartConfigList getInputHeaders();
	PartConfigList getOutputHeaders();
	/**
	 * Raw maps from part name to type, so callers must cast the entries.
	 */
	HashMap getPartName2TypesForInput();
	HashMap getPartName2TypesForOutput();
	
	BindingOperation getBindingOperation();

    /**
     * Receive the soap action to be used.
     * @return the soap action
     */
    public String getSoapAction();

    /**
     * true to use the wsdl_soap_action as defined in
     * the wsdl binding.
     */
    public boolean isSoapActionRequired();
}
