/*
 * Holds one operation's JMS settings, a persistence flag and a message type, both fixed at
 * construction; the shorter constructors turn persistence off.
 */
package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.JmsOperationBinding;

public class SoftJmsOperationBinding implements JmsOperationBinding
{
	private boolean persistent;
	private String  messageType;
	
	public SoftJmsOperationBinding() {
		this(false,  "Bytes");
	}
	
	public SoftJmsOperationBinding(String type) {
		this(false, type);
	}
	
	public SoftJmsOperationBinding(boolean pers, String type) {
		this.persistent = pers;
		// Only the exact, case-sensitive "Text" is kept; null, "text" or any other value becomes
		// "Bytes".
		this.messageType = (type != null && type.equals("Text")) ? type : "Bytes" ;
	}
	
	//-----------------------------------------------------ACCESSORS
	public String getMessageType() {
		return messageType;
	}
	public boolean getPersistence() {
		return persistent;
	}
}
