/*
 * Reads binding-level JMS settings from a WSDL binding's JMS extension element.
 */
package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.JmsCommonBinding;
import com.tibco.xml.ws.wsdl.WsBinding;

public class DefaultJmsCommonBinding extends DefaultJmsBaseExtension implements JmsCommonBinding
{

    public DefaultJmsCommonBinding(WsBinding binding)
    {
        if (binding != null)
            setNode(binding.getExtensionElement(QN_JMS_BINDING));
    }

    public String getMessageType()
    {
        return getAttribute(QN_ATTR_JMS_MESSAGE_FORMAT);
    }

    public boolean getPersistence()
    {
        // Boolean.valueOf is true only for "true" in any case, so a missing node or any other text
        // gives false.
        return Boolean.valueOf(getAttribute(QN_ATTR_JMS_PERSISTENCE));
    }
}
