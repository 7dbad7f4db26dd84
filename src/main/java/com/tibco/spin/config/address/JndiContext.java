/*
 * Read access to JNDI properties: a presence test, a single lookup and all of them.
 */
package com.tibco.spin.config.address;

import java.util.Map;

public interface JndiContext
{

    boolean hasProperties();

    Object getProperty(String name);

    Map getAll();

}
