package com.tibco.spin.utils;

import com.tibco.xml.data.cursor.XmlCursor;

import java.util.HashMap;
import java.util.Map;

/**
 * Namespace helpers for the blocks of a SOAP body.
 */
public class NamespaceUtils
{
    /**
     * Returns a copy of the prefix to namespace map of the Body without the prefixes that the
     * block element declares itself; the block's own declarations take precedence over them.
     * The cursor is left on the block element.
     */
    public static Map filterPrefixes(Map bodyPrefixes, XmlCursor block)
    {
        Map result = bodyPrefixes == null ? new HashMap() : new HashMap(bodyPrefixes);
        if (block.moveToFirstNamespace())
        {
            do
            {
                result.remove(block.getName().getLocalName());
            }
            while (block.moveToNextNamespace());
            block.moveToParent();
        }
        return result;
    }
}
