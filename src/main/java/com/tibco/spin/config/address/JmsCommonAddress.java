/*
 * Marker interface with no members, implemented by the service-level JMS address.
 */
package com.tibco.spin.config.address;

public interface JmsCommonAddress
{
}
