/*
 * Operation-level JMS settings: a message type and a persistence flag.
 */
package com.tibco.spin.config.address;

public interface JmsOperationBinding
{
    String getMessageType();

    boolean getPersistence();
}
