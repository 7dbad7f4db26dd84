/*
 * Reads message parts only through the WsMessagePart interface and looks parts up by message name,
 * so it works both for parsed parts and for in-memory ones such as SoftMessagePart. A part is
 * classified by which name it reports: element, type, or neither. The lookup methods go from the
 * provider to the namespace, then the message, then the part, and stop at the first missing step,
 * giving an empty iterator, null or an empty array.
 */
package com.tibco.spin.wsdl;

import com.tibco.spin.utils.EmptyIterator;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.ws.wsdl.WsMessage;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helper methods for working with WsMessagePart.  The methods make no assumption on how part's
 * type or element are accessed, so they are "safe" to use regardless of how the message was 
 * generated.  
 *
 */
public class WsMessagePartHelper {
    
    public static boolean isType(WsMessagePart part) {
        if (part.getTypeName() != null)
            return true;
        return false;
    }

    public static boolean isElement(WsMessagePart part) {
        if (part.getElementName() != null)
            return true;
        return false;
    }

    /**
     * A part may report neither name, for example a SoftMessagePart whose component is null.
     */
    public static boolean isNone(WsMessagePart part) {
        return !isType(part) && !isElement(part); 
    }
    
    public static SmComponent getPartComponent(WsMessagePart part) {
        
        SmComponent smComponent = null;
        
        // The element wins when both names are set. The null check is on the name, not the
        // component, so if getElement returns null the result is null even when a type exists.
        if (part.getElementName() != null)
            smComponent = part.getElement();
        else if (part.getTypeName() != null)
            smComponent = part.getType();
        
        return smComponent;
    }
    
    public static ExpandedName getPartComponentName(WsMessagePart part) {
        // Same precedence as getPartComponent: the element name is used first, and the type name
        // only when there is no element name.
        ExpandedName partComponentName = part.getElementName();
        if(partComponentName!=null){
            return partComponentName;
        }else {
            return part.getTypeName();
        }   
    }
    
    public static String getPartComponentLocalName(WsMessagePart part) {
        
        ExpandedName pcn = getPartComponentName(part);
        if ( pcn != null )
            return pcn.getLocalName();
        else
            return null;
    }
    
    public static String getPartComponentNamespace(WsMessagePart part) {
        
        ExpandedName pcn = getPartComponentName(part);
        if ( pcn != null )
            return pcn.getNamespaceURI();
        else
            return null;
    }
    
    /**
     * Returns the shared empty iterator when the message name is null or its namespace or message
     * isn't found. nsProvider is dereferenced whenever messageName is non-null.
     */
    public static Iterator getParts( WsNamespaceProvider nsProvider, ExpandedName messageName ) { 
        
        if ( messageName == null )
            return EmptyIterator.EMPTY_ITERATOR;
        
        WsNamespace namespace = nsProvider.getNamespace(messageName.getNamespaceURI());
        if ( namespace == null )
            return EmptyIterator.EMPTY_ITERATOR;
        
        WsMessage message = namespace.getMessage(messageName.getLocalName());
        if ( message == null )
            return EmptyIterator.EMPTY_ITERATOR;
        
        return message.getMessageParts();
    }
    
    public static WsMessagePart getPart( WsNamespaceProvider nsProvider, ExpandedName messageName, String partName ) { 
        
        if ( messageName == null )
            return null;
        
        WsNamespace namespace = nsProvider.getNamespace(messageName.getNamespaceURI());
        if ( namespace == null )
            return null;
        
        WsMessage message = namespace.getMessage(messageName.getLocalName());
        if ( message == null )
            return null;
        
        // The part name is qualified with the message's namespace URI before lookup, so parts are
        // matched under that namespace.
        return message.getMessagePart( ExpandedName.makeName(messageName.getNamespaceURI(),partName) );
    }
    
    public static String[] getPartNames( WsNamespaceProvider nsProvider, ExpandedName messageName ) { 
        // Collects local names in the order getParts yields them. An unknown message gives an
        // empty array.
        ArrayList parts = new ArrayList();
        Iterator i = getParts(nsProvider,messageName);
        while ( i.hasNext() )
            parts.add(((WsMessagePart) i.next()).getLocalName());
        return (String[]) parts.toArray(new String[0]);
    }
    
}
