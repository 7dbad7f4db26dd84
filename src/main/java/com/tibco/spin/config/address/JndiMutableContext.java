/*
 * Adds setting one property, clearing, and replacing all JNDI properties.
 */
package com.tibco.spin.config.address;

import java.util.Map;

public interface JndiMutableContext extends JndiContext
{
    void setProperty(String name, Object value);

    void clear();

    void setAll(Map jndiProperties);
}
