/*
 * Holds a JMS connection factory name and a JNDI context, either read from WSDL extension elements
 * or set directly. Subclasses locate the elements on a service or port and hand them to
 * setExtensions.
 */
package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.JmsAddressBase;
import com.tibco.spin.config.address.JndiContext;
import com.tibco.spin.utils.WsConstants;
import com.tibco.xml.ws.wsdl.WsExtensionElement;

public class DefaultJmsAddressBase implements WsConstants, JmsAddressBase
{

    private String connectionFactory = null;

    private JndiContext jndiContext = null;

    public DefaultJmsAddressBase()
    {
    }

    public DefaultJmsAddressBase(WsExtensionElement jndiContext,
                                 WsExtensionElement connectionFactory)
    {
        setExtensions(jndiContext, connectionFactory);
    }

    /**
     * Only fields whose element is non-null are replaced; a missing element leaves the earlier
     * value, which is null on a fresh object.
     */
    protected void setExtensions(WsExtensionElement jndiContext,
                                 WsExtensionElement connectionFactory)
    {

        if (jndiContext != null)
        {
            this.jndiContext = new DefaultJndiContext(jndiContext);
        }
        if (connectionFactory != null)
        {
            // The factory name is the whole text value of the element's content.
            this.connectionFactory = connectionFactory.getContent().getStringValue();
        }
    }

    public String getConnectionFactory()
    {
        return connectionFactory;
    }

    public JndiContext getJndiContext()
    {
        return jndiContext;
    }

    public void setConnectionFactory(String connectionFactory)
    {
        this.connectionFactory = connectionFactory;
    }

    public void setJndiContext(JndiContext jndiContext)
    {
        this.jndiContext = jndiContext;
    }
}
