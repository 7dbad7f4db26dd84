/*
 * Reads JNDI properties from a JNDI-context extension node, whose property children carry name and
 * type attributes and a text value. Both readers walk the children with a cursor and convert each
 * text through toPropertyValue.
 */
package com.tibco.spin.config.address.impl;

import com.tibco.spin.config.address.JndiContext;
import com.tibco.spin.utils.PropertyUtils;
import com.tibco.util.Pair;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.datamodel.helpers.XmlCursor4XiNode;
import com.tibco.xml.soap.helpers.CursorHelper;
import com.tibco.xml.ws.wsdl.WsExtensionElement;

import java.util.HashMap;
import java.util.Map;

public class DefaultJndiContext extends DefaultJmsBaseExtension implements JndiContext
{

    public DefaultJndiContext(WsExtensionElement jndicontext)
    {
        super(jndicontext);
    }

    public boolean hasProperties()
    {
        // Requires at least one property child, which lets both readers return early.
        return hasChildrens() && XiChild.getChild(element, QN_JNDI_PROPERTY) != null;
    }

    public Object getProperty(String name)
    {
        if (!hasProperties())
            return null;

        XmlCursor4XiNode cursor = new XmlCursor4XiNode(element);

        if (CursorHelper.moveToNamedChildElement(cursor, QN_JNDI_PROPERTY))
        {
            do
            {
                // continue in a do-while jumps to the loop condition, so skipped non-property
                // siblings still advance the cursor.
                if (cursor.getName() == null || !cursor.getName().equals(QN_JNDI_PROPERTY))
                    continue;

                String pname = cursor.getAttributeStringValue(QN_ATTR_JNDI_PROPERTY_NAME);
                String ptype = cursor.getAttributeStringValue(QN_ATTR_JNDI_PROPERTY_TYPE);

                // Name matching is case-sensitive and the first match wins; a null name never
                // matches, so the result is null.
                if (pname != null && pname.equals(name))
                    return toPropertyValue(pname, ptype, cursor.getStringValue());

            } while (cursor.moveToFollowingSibling());
        }

        return null;
    }

    private Object toPropertyValue(String name, String type, String value)
    {
        try
        {

            // A null pair or any conversion exception falls back to the raw string, so a badly
            // typed value never fails the lookup.
            Pair p = PropertyUtils.makePropertyPair(name, type, value);
            if (p == null)
                return value;
            else
                return p.getSecond();
        }
        catch (Exception e)
        {
            return value;
        }

    }

    public Map getAll()
    {
        // A new map is built on each call; with no properties it comes back empty, not null.
        Map vectors = new HashMap();
        if (!hasProperties())
            return vectors;

        XmlCursor cursor = getCursor();
        if (CursorHelper.moveToNamedChildElement(cursor, QN_JNDI_PROPERTY))
        {
            do
            {
                if (cursor.getName() == null || !cursor.getName().equals(QN_JNDI_PROPERTY))
                    continue;

                String pname = cursor.getAttributeStringValue(QN_ATTR_JNDI_PROPERTY_NAME);
                String ptype = cursor.getAttributeStringValue(QN_ATTR_JNDI_PROPERTY_TYPE);

                // Nameless properties are dropped. With duplicate names the later one overwrites,
                // unlike getProperty, which returns the first.
                if (pname != null)
                    vectors.put(pname, toPropertyValue(pname, ptype, cursor.getStringValue()));

            } while (cursor.moveToFollowingSibling());
        }

        return vectors;
    }
}
