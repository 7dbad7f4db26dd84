/*
 * Binding-level JMS settings: a message type and a persistence flag.
 */
package com.tibco.spin.config.address;

public interface JmsCommonBinding
{
    String getMessageType();

    boolean getPersistence();
}
