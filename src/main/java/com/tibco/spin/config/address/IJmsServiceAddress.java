/*
 * Service address for JMS, exposing its port-level destinations and connection settings.
 */
package com.tibco.spin.config.address;

public interface IJmsServiceAddress extends IServiceAddress
{

    public JmsPortAddress getJmsPortAddress();

}
