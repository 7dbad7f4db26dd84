package com.tibco.spin.soap.processors.context;

import com.tibco.xml.ws.wsdl.WsMessageKind;

/**
 * Defines the static fields needed to identify a message within an exchange
 *
 */
public interface IMessageExchangeMetaData {
    
    /**
     * In items are requests received by a service or responses for an outbound request
     */
    public static final int IN = 0;
    
    /**
     * Out items are requests to be sent over the wire or 
     * responses in response to an inbound IN message
     */    
    public static final int OUT = 1;
    
    /**
     * Fault items are messages that fault in some way and are not correctable
     */    
    public static final int FAULT = 2;

    /**
     * Cached Array to allow for fast lookups
     */    
    public static final WsMessageKind[] MESSAGE_KIND =     
        new WsMessageKind[] { 
                                WsMessageKind.INPUT,
                                WsMessageKind.OUTPUT,
                                WsMessageKind.FAULT
                            };

    /**
     * Returns true if the message is an input message
     * @return true if input false if the message is not of the correct type
     */
    public boolean isInput();

    /**
     * Returns true if the message is an inbound message
     * @return true if inbound false if the message is not of the correct type
     */
    public boolean isInbound();

    /**
     * Returns true if the message is a fault message
     * @return true if fault false if the message is not of the correct type
     */
    public boolean isFault();

    /**
     * Returns true if the message is to be processed by the implementation
     * @return true if service false otherwise
     */
    public boolean isService();
    
    
}
