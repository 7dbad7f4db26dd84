/*
 * Read-only JMS destination: its destination type, message selector and value.
 */
package com.tibco.spin.config.address;

public interface JmsAddressType
{

    String getDestinationType();

    String getSelector();

    String getValue();

}
