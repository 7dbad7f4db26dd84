/*
 * A WSDL node whose name is kept in two plain fields. getName builds a fresh ExpandedName from
 * them on each call, and the nameChanged hook is overridden as a no-op.
 */
package com.tibco.spin.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.impl.ExtensionPoint;
import com.tibco.xml.ws.wsdl.impl.WsdlNode;

public class SoftWsdlNode extends ExtensionPoint {

    private String namespace, localName;
    
    public SoftWsdlNode() {
        super(null);
    }
    
    public SoftWsdlNode(String namespace, String name) {
        super(null);
        this.namespace = namespace;
        this.localName = name;
    }
    
    protected void nameChanged(WsdlNode node, String oldName) {
        //do nothing
    }

    public void setLocalName(String name) {
        this.localName = name;
    }
    public String getLocalName() {
        return localName;
    }

    public ExpandedName getName() {
        return ExpandedName.makeName(namespace,localName);
    }
}
