/*
 * Reads one operation's JMS settings from the JMS binding extension on its operation reference. A
 * null owner leaves no node, so attribute reads return empty strings.
 */
package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.JmsOperationBinding;
import com.tibco.xml.ws.wsdl.WsOperationReference;

public class DefaultJmsOperationBinding extends DefaultJmsBaseExtension implements
        JmsOperationBinding
{

    public DefaultJmsOperationBinding(WsOperationReference owner)
    {
        if (owner != null)
        {
            setNode(owner.getExtensionElement(QN_JMS_BINDING));
        }
    }

    public String getMessageType()
    {
        return getAttribute(QN_ATTR_JMS_MESSAGE_FORMAT);
    }

    public boolean getPersistence()
    {
        // Only text equal to "true", ignoring case, yields true.
        return Boolean.valueOf(getAttribute(QN_ATTR_JMS_PERSISTENCE));
    }
}
