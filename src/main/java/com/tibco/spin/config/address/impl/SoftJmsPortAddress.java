/*
 * Keeps a JMS port description in memory: target, response and fault destinations, a connection
 * factory name and a JNDI context, each replaceable through its setter. One constructor builds the
 * target and the JNDI context from raw strings and leaves response and fault null. The other takes
 * the references of an existing port address. isValid reports only whether a target is set.
 */
package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.JmsAddressType;
import com.tibco.spin.config.address.JmsMutablePortAddress;
import com.tibco.spin.config.address.JmsPortAddress;
import com.tibco.spin.config.address.JndiContext;

import java.util.Hashtable;

public class SoftJmsPortAddress implements JmsMutablePortAddress 
{
	private JmsAddressType targetAddress;
	private JmsAddressType responseAddress;
    private JmsAddressType faultAddress;
	
	private String connectionFactory; 
	private JndiContext jndiContext;
    
    /// the target is built from name, bIsQueue and the durable-subscriber name
    public SoftJmsPortAddress(String name, boolean bIsQueue,
                String connName, String numDurableName,
                String username, String passwd, String URL, String initCtxtFactory, Hashtable additionalProperties) 
	{
		// The durable-subscriber name becomes the target's selector, and bIsQueue chooses between
		// "queue" and "topic".
		this.targetAddress = new SoftJmsAddressType(name, bIsQueue, numDurableName);
		this.responseAddress = null;
		this.faultAddress = null;
		// A non-null property table takes precedence: username, password, URL and factory are then
		// ignored and the JNDI context is filled only from the table.
		if(additionalProperties == null)
			this.jndiContext = new SoftJndiContext(username, passwd, URL, initCtxtFactory);
		else
			this.jndiContext = new SoftJndiContext(additionalProperties);
		
		this.connectionFactory = connName;
	}
	
	public SoftJmsPortAddress(JmsPortAddress address) {
		this.targetAddress = null;
		this.responseAddress = null;
        this.faultAddress = null;
        this.connectionFactory = null;
        this.jndiContext = null;

        // With a null source every field stays null, so isValid returns false; otherwise the
        // setters store the source's own objects, so later changes to them show up here too.
        if(address != null) {
            setTargetAddress(address.getTargetAddress());
            setResponseAddress(address.getResponseAddress());
            setFaultAddress(address.getFaultAddress());
            
            setConnectionFactory(address.getConnectionFactory());
            setJndiContext(address.getJndiContext());
        }
	}
	
	public JmsAddressType getTargetAddress() {
		return targetAddress;
	}
	public JmsAddressType getResponseAddress() {
		return responseAddress;
	}
    public JmsAddressType getFaultAddress() {
		return faultAddress;
	}
	
	public boolean isValid() {
		return getTargetAddress() != null;
	}
	
	public String getConnectionFactory() {
		return connectionFactory;
	}
	
	public JndiContext getJndiContext() {
		return jndiContext;
	}

	public void setConnectionFactory(String connectionFactory) {
		this.connectionFactory = connectionFactory;
	}

	public void setFaultAddress(JmsAddressType faultAddress) {
		this.faultAddress = faultAddress;
	}

	public void setJndiContext(JndiContext jndiContext) {
		this.jndiContext = jndiContext;
	}

	public void setResponseAddress(JmsAddressType responseAddress) {
		this.responseAddress = responseAddress;
	}

	public void setTargetAddress(JmsAddressType targetAddress) {
		this.targetAddress = targetAddress;
	}


}
