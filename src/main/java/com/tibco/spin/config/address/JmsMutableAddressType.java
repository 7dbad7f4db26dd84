/*
 * Adds setters for value, destination type and selector to a JMS destination.
 */
package com.tibco.spin.config.address;

public interface JmsMutableAddressType extends JmsAddressType
{

    void setValue(String value);

    void setDestinationType(String destinationType);

    void setSelector(String selector);

}
