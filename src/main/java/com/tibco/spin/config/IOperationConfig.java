/*
 * Gathers one operation's abstract WSDL operation and name, its input, output and fault schema
 * elements, its body and header part lists, its MIME type maps and its binding. Fault headers are
 * looked up by a name argument; every other value comes from a getter with no arguments.
 */
package com.tibco.spin.config;

import com.tibco.xml.schema.SmElement;
import com.tibco.xml.ws.wsdl.WsOperation;

import java.util.List;
import java.util.Map;

public interface IOperationConfig {
    public WsOperation getAbstractOperation();
    
	public String getOperationName();
	public SmElement getInputClass();    
	public SmElement getOutputClass();
	/**
	 * Returns an array because the result can hold more than one fault element.
	 */
	public SmElement[] getErrorClasses();

	public PartConfigList getInputBodyParts();
	public PartConfigList getOutputBodyParts();
	public PartConfigList getFaultBodyParts();

	public PartConfigList getInputHeaders();
	public PartConfigList getOutputHeaders();

	public Map getInputMimeTypeMap();
	public Map getOutputMimeTypeMap();
    
    public IOperationBindingConfig getOperationBindingConfig();
	public PartConfigList getFaultHeaders(String name);
	
	public List getSoapArrayElements();
}
