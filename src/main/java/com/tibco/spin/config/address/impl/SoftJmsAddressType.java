package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.JmsAddressType;
import com.tibco.spin.config.address.JmsMutableAddressType;

/**
 * In-Memory implementation of JmsAddressType.
 * Alas, the caller keeps track of the groups of strings etc. that
 * make up messaging-catalogs, WSDL-specifications etc.
 */

public class SoftJmsAddressType implements JmsMutableAddressType
{
	private String destinationType;
	private String selector;
	private String value;

	/**
	 * Defaults are queue, an empty selector and a null value. A non-null source overwrites all
	 * three, even with nulls.
	 */
	public SoftJmsAddressType(JmsAddressType clonable) {
		this.destinationType = "queue";
		this.selector = "";
		this.value = null;
		
		if(clonable != null) 
		{
			setDestinationType(clonable.getDestinationType());
			setSelector(clonable.getSelector());
			setValue(clonable.getValue());
		}
	}
    
    public SoftJmsAddressType(String JmsName) {
        // The single-name form is a queue with no selector.
        this(JmsName, true, null);
    }
    
    /**
     * @param JmsName could be name of JNDI queue/topic ... or even
     *			URI (starting with 'http://' etc
     */
    public SoftJmsAddressType(String JmsName, boolean bQueue, String subID) {
		this.value = JmsName; 
		// false means topic. The selector holds the subscriber ID and may be null.
		this.destinationType = (bQueue ? "queue" : "topic");
		this.selector = subID;
    }
	
	//------------------------------------------------ACCESSORS
	public String getDestinationType() {
		return destinationType;
	}
	public String getSelector() {
		return selector;
	}
	public String getValue() {
		return value;
	}

	public void setDestinationType(String destinationType) {
		this.destinationType = destinationType;
	}
	public void setSelector(String selector) {
		this.selector = selector;
	}
	public void setValue(String value) {
		this.value = value;
	}

}
