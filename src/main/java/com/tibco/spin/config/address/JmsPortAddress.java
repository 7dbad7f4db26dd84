/*
 * JMS port address with target, response and fault destinations, connection settings and a
 * validity check.
 */
package com.tibco.spin.config.address;

public interface JmsPortAddress
{

    JmsAddressType getTargetAddress();

    JmsAddressType getResponseAddress();

    JmsAddressType getFaultAddress();

    boolean isValid();

    String getConnectionFactory();

    JndiContext getJndiContext();

}
