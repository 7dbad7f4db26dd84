/*
 * Wraps one XML node from a WSDL JMS extension and offers reads of its children, text and
 * attributes that tolerate a missing node. Subclasses pick the node and name the attributes.
 */
package com.tibco.spin.config.address.impl;

import com.tibco.spin.utils.WsConstants;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.datamodel.helpers.XmlCursor4XiNode;
import com.tibco.xml.ws.wsdl.WsExtensionElement;

public class DefaultJmsBaseExtension implements WsConstants
{
    protected XiNode element;

    public DefaultJmsBaseExtension()
    {
    }

    public DefaultJmsBaseExtension(WsExtensionElement wsjmsextension)
    {
        setNode(wsjmsextension);
    }

    public DefaultJmsBaseExtension(XiNode node)
    {
        setNode(node);
    }

    public XiNode getNode()
    {
        return element;
    }

    /**
     * A null extension is ignored and keeps any node already held, unlike the XiNode overload,
     * which stores null too.
     */
    public void setNode(WsExtensionElement wsjmsextension)
    {
        if (wsjmsextension != null)
        {
            this.element = wsjmsextension.getContent();
        }
    }

    public void setNode(XiNode node)
    {
        this.element = node;
    }

    /**
     * False when no node is held, so getChild can return null without touching the node.
     */
    public boolean hasChildrens()
    {
        if (element != null)
            return (XiChild.getChildCount(element) > 0);
        else
            return false;
    }

    public XiNode getChild(ExpandedName en)
    {
        if (!hasChildrens())
            return null;
        return XiChild.getChild(element, en);
    }

    public XmlCursor getCursor()
    {
        return new XmlCursor4XiNode(element);
    }

    public String getValue()
    {
        // With no node these reads return an empty string; with a node, the node's own value is
        // passed through.
        if (element == null)
            return "";
        return element.getStringValue();

    }

    public String getAttribute(ExpandedName qName)
    {
        if (element == null)
            return "";
        return element.getAttributeStringValue(qName);

    }
}
