/*
 * Read and write access to a JMS connection factory name and its JNDI context.
 */
package com.tibco.spin.config.address;

public interface JmsAddressBase
{
    String getConnectionFactory();

    JndiContext getJndiContext();

    void setConnectionFactory(String connectionFactory);

    void setJndiContext(JndiContext jndiContext);

}
