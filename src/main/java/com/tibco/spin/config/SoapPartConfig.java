/*
 * SOAP part configuration with an optional local namespace and a literal or encoded style,
 * starting as literal. getEffectiveNamespace decides which namespace a part finally uses.
 */
package com.tibco.spin.config;

import com.tibco.spin.utils.Policy;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmComponent;

public class SoapPartConfig extends PartConfig
{

    // If this is null, use the parent/port's target namespace.
    private String namespace;

    private boolean encoded = false;

    public SoapPartConfig(ExpandedName componentName, String elementName, SmComponent component)
    {
        super(componentName, elementName, component, 1);
    }

    public void setNamespace(String namespace)
    {
        this.namespace = namespace;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public boolean isLiteral()
    {
        return !encoded;
    }

    public void setLiteral()
    {
        encoded = false;
    }

    public void setEncoded()
    {
        encoded = true;
    }

    // Expand the specified default if not set locally.

    public String getEffectiveNamespace(String defaultNamespace)
    {
        // Parts that aren't type based take the component name's namespace, whatever local
        // namespace is set.
        if (!isTypeBased())
            return getComponentName().getNamespaceURI();
        if (getNamespace() == null)
        {
            // With no local namespace, the policy flag lets a non-null component name's namespace
            // replace the caller's default; otherwise the default is returned.
            if (Policy.isSet("com.tibco.plugin.soap.processors.useSchemaNamespaceForMissingNamespace")
                    && getComponentName() != null)
            {
                return getComponentName().getNamespaceURI();
            }
            return defaultNamespace;
        }
        return getNamespace();
    }
}
