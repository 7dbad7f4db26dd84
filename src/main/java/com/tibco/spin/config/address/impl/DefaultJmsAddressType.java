/*
 * JMS destination read from an XML node: destination type and selector come from attributes and
 * the value from the node's text. With no node, each getter returns an empty string.
 */
package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.JmsAddressType;
import com.tibco.xml.datamodel.XiNode;

public class DefaultJmsAddressType extends DefaultJmsBaseExtension implements JmsAddressType
{

    public DefaultJmsAddressType(XiNode node)
    {
        super(node);
    }

    public String getDestinationType()
    {
        return getAttribute(QN_ATTR_JMS_DESTINATION);
    }

    public String getSelector()
    {
        return getAttribute(QN_ATTR_JMS_SELECTOR);
    }

    public String getValue()
    {
        return super.getValue();
    }
}
