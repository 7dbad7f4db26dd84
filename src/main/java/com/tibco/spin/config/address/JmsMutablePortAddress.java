/*
 * Writable JMS port address: sets target, response and fault destinations plus connection factory
 * and JNDI context, mirroring the read-only getters.
 */
package com.tibco.spin.config.address;

public interface JmsMutablePortAddress extends JmsPortAddress
{

    void setTargetAddress(JmsAddressType targetAddress);

    void setResponseAddress(JmsAddressType responseAddress);

    void setFaultAddress(JmsAddressType faultAddress);

    void setConnectionFactory(String connectionFactory);

    void setJndiContext(JndiContext jndiContext);

}
