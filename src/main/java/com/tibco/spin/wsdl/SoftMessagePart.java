/*
 * A message part built in memory from a name and a schema component, not read from a WSDL message.
 * The component decides what the part reports. An SmElement answers the element getters and an
 * SmType answers the type getters, while the other pair returns null. Both pairs return null when
 * the component is neither kind or is null.
 */
package com.tibco.spin.wsdl;

import com.tibco.spin.config.PartConfig;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.ws.wsdl.WsMessagePart;

public class SoftMessagePart extends SoftWsdlNode implements WsMessagePart {

    private SmComponent component;
    
    public SoftMessagePart(String name, SmComponent component) {
        this.component = component;
        // Only the local name is set, so the namespace inherited from SoftWsdlNode stays null.
        super.setLocalName(name);
    }
    
    public SoftMessagePart(PartConfig partConfig) {
        this(partConfig.getName(), partConfig.getComponent());
    }

    @Override
    public SmElement getElement() {
        if (component instanceof SmElement)
            return (SmElement)component;
        return null;
    }

    @Override
    public ExpandedName getElementName() {
        if (component instanceof SmElement) {
            SmElement e = (SmElement)component;
            return e.getExpandedName();
        }
        return null;
    }

    @Override
    public SmType getType() {
        if (component instanceof SmType)
            return (SmType)component;
        return null;
    }

    @Override
    public ExpandedName getTypeName() {
        if (component instanceof SmType)
            return ((SmType)component).getExpandedName();
        return null;
    }

}
