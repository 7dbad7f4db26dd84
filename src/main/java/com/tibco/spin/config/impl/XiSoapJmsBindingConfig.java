/*
 * Keeps the JMS settings of a SOAP-over-JMS binding as key/value entries in the store inherited
 * from XiSoapBindingConfig. A constructor fills the entries once, and typed getters read them
 * back. Every constructor sets persistent delivery, auto-acknowledge, priority 4, a time to live
 * of 0 and an empty type header. They differ in where message type, persistence, ack mode, session
 * count and durability come from. The int, long and boolean getters cast and unbox, so their key
 * must hold the matching wrapper type.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.ISoapJmsBindingConfig;
import com.tibco.spin.config.SingleOpXiUtils;
import com.tibco.spin.config.address.JmsOperationBinding;
import com.tibco.spin.wsdl.BindingOperation;
import com.tibco.spin.wsdl.JmsBindingHelper;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsBinding;

public class XiSoapJmsBindingConfig extends XiSoapBindingConfig implements ISoapJmsBindingConfig {

	public static final String EVENT_SOURCE_XINODE_PREFIX = "sharedChannels/jmsChannel/";

	/**
	 * Uses fixed defaults only: "Bytes" message type, non-persistent, one session and non-durable.
	 */
	public XiSoapJmsBindingConfig(WsBinding wsBinding){
		super(wsBinding);
		put(DELIVERY_MODE,new Integer(javax.jms.DeliveryMode.PERSISTENT));
		put(ACK_MODE,new Integer(javax.jms.Session.AUTO_ACKNOWLEDGE));
		put(MESSAGE_TYPE,"Bytes");
		put(PERSISTENCE,new Boolean(false));
		put(PRIORITY,new Integer(4));
		put(TIME_TO_LIVE,new Long(0));
		put(TYPE_HEADER,"");
		put(MAX_SESSIONS,new Integer(1));
		put(DURABLE,new Boolean(false));
		put(ACK_MODE,new Integer(javax.jms.Session.AUTO_ACKNOWLEDGE));
	}
	
	/**
	 * Sets the same defaults as the single-argument constructor; the folder is only passed to the
	 * superclass.
	 */
	public XiSoapJmsBindingConfig(WsBinding wsBinding,String projectRelativeFolder){
		super(wsBinding,projectRelativeFolder);
		put(DELIVERY_MODE,new Integer(javax.jms.DeliveryMode.PERSISTENT));
		put(ACK_MODE,new Integer(javax.jms.Session.AUTO_ACKNOWLEDGE));
		put(MESSAGE_TYPE,"Bytes");
		put(PERSISTENCE,new Boolean(false));
		put(PRIORITY,new Integer(4));
		put(TIME_TO_LIVE,new Long(0));
		put(TYPE_HEADER,"");
		put(MAX_SESSIONS,new Integer(1));
		put(DURABLE,new Boolean(false));
		put(ACK_MODE,new Integer(javax.jms.Session.AUTO_ACKNOWLEDGE));
	}
	
	/**
	 * The superclass gets the operation's binding. Message type and persistence come from the
	 * effective JMS operation binding, which is used without a null check, so it must not be null.
	 */
	public XiSoapJmsBindingConfig(BindingOperation bindingOp){
		super(bindingOp.getBinding());
		JmsOperationBinding jmsOpBinding = JmsBindingHelper.getEffectiveOperationBinding(bindingOp);
		put(DELIVERY_MODE,new Integer(javax.jms.DeliveryMode.PERSISTENT));
		put(ACK_MODE,new Integer(javax.jms.Session.AUTO_ACKNOWLEDGE));
		put(MESSAGE_TYPE,jmsOpBinding.getMessageType());
		put(PERSISTENCE,new Boolean(jmsOpBinding.getPersistence()));
		put(PRIORITY,new Integer(4));
		put(TIME_TO_LIVE,new Long(0));
		put(TYPE_HEADER,"");
		put(MAX_SESSIONS,new Integer(1));
		put(DURABLE,new Boolean(false));
		put(ACK_MODE,new Integer(javax.jms.Session.AUTO_ACKNOWLEDGE));
	}

	
	/**
	 * Each value is read from the path firstPart plus the element name. Ack mode and max sessions
	 * default to 1, which is JMS AUTO_ACKNOWLEDGE for ack mode, and durable defaults to false. The
	 * values the document does not hold get the defaults of the other constructors.
	 */
	public XiSoapJmsBindingConfig(XiNode xptr,String firstPart){
		super(xptr);
		put(DELIVERY_MODE,new Integer(javax.jms.DeliveryMode.PERSISTENT));
		put(PERSISTENCE,new Boolean(false));
		put(PRIORITY,new Integer(4));
		put(TIME_TO_LIVE,new Long(0));
		put(TYPE_HEADER,"");
		put(ACK_MODE,new Integer(SingleOpXiUtils.getIntegerOnPath(xptr,firstPart+"JMSAcknowledgementMode",1)));
		String messageType = SingleOpXiUtils.getStringOnPath(xptr,firstPart+"JMSMessageType");
		// An absent JMSMessageType falls back to "Bytes", as in the other constructors.
		put(MESSAGE_TYPE,messageType != null ? messageType : "Bytes");
		put(MAX_SESSIONS,new Integer(SingleOpXiUtils.getIntegerOnPath(xptr,firstPart+"JMSMaxSessions",1)));
		put(DURABLE,new Boolean(SingleOpXiUtils.getBooleanOnPath(xptr,firstPart+"JMSDurable",false)));
		// The value is stored as read, so a missing JMSDurableName leaves SUB_NAME null and
		// getSubName returns null.
		put(SUB_NAME, SingleOpXiUtils.getStringOnPath(xptr, firstPart+"JMSDurableName"));
	}
	
	
	public   int		getJmsAckMode(){
		return ((Integer)get(ACK_MODE)).intValue();
	}

	public   int		getJmsDeliveryMode(){
		return ((Integer)get(DELIVERY_MODE)).intValue();
	}

	public   String		getJmsMessageType(){
		return ((String)get(MESSAGE_TYPE));
	}

	public   boolean		getJmsPersistence(){
		return ((Boolean)get(PERSISTENCE)).booleanValue();
	}

	public   int		getJmsPriority(){
		return ((Integer)get(PRIORITY)).intValue();
	}

	/**
	 * No constructor here stores SELECTOR, so the value comes from elsewhere, if it is set at all.
	 */
	public   String		getJmsSelector(){
		return (String)get(SELECTOR);
	}

	public   long		getJmsTimeToLive(){
		return ((Long)get(TIME_TO_LIVE)).longValue();
	}

	public   String		getJmsTypeHeader(){
		return (String)get(TYPE_HEADER);
	}

	public   int		getMaxSessions(){
		return ((Integer)get(MAX_SESSIONS)).intValue();
	}

	public   String		getSubName(){
		return (String)get(SUB_NAME);
	}

	public   boolean	isDurable(){
		return ((Boolean)get(DURABLE)).booleanValue();
	}

	/**
	 * Compares with Boolean.TRUE instead of unboxing, so an unset TRANSACTED reads as false rather
	 * than failing.
	 */
	public   boolean	isJmsTransacted(){
		return Boolean.TRUE.equals(get(TRANSACTED));
	}
	
	
}
