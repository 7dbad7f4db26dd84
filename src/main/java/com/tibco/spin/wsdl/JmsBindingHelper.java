/*
 * Works out the effective JMS settings of WSDL ports and binding operations by layering a port's
 * values over those of its parent service, and an operation's values over those of its parent
 * binding. Each call wraps the WSDL nodes in freshly built address or binding objects, so nothing
 * is cached between calls. Port lookups need a port whose parent is a WsService, and operation
 * lookups need an operation reference whose parent is a WsBinding; otherwise they return null. A
 * message type that is missing falls back to Bytes.
 */
package com.tibco.spin.wsdl;

import com.tibco.spin.config.address.JmsCommonBinding;
import com.tibco.spin.config.address.JmsOperationBinding;
import com.tibco.spin.config.address.JmsPortAddress;
import com.tibco.spin.config.address.JndiContext;
import com.tibco.spin.config.address.impl.DefaultJmsCommonAddress;
import com.tibco.spin.config.address.impl.DefaultJmsCommonBinding;
import com.tibco.spin.config.address.impl.DefaultJmsOperationBinding;
import com.tibco.spin.config.address.impl.DefaultJmsPortAddress;
import com.tibco.spin.config.address.impl.SoftJmsOperationBinding;
import com.tibco.spin.config.address.impl.SoftJndiContext;
import com.tibco.spin.utils.WsConstants;
import com.tibco.xml.ws.wsdl.WsBinding;
import com.tibco.xml.ws.wsdl.WsOperationReference;
import com.tibco.xml.ws.wsdl.WsPort;
import com.tibco.xml.ws.wsdl.WsService;
import com.tibco.xml.ws.wsdl.helpers.WsdlTags;

import java.util.Iterator;
import java.util.Map;

/**
 * Allows us to see the "effective" JMS address and binding for:
 * <ul>
 * <li> {port address}
 * <li> [service address]
 * <li> {message type}, [operation binding]
 * </ul>
 */
public class JmsBindingHelper implements WsConstants, WsdlTags {
    
    /**
     * Tells whether a port has a JMS location. 
     */
    public static boolean hasJmsLocation( WsPort wsPort ) {
        
        // A port counts as JMS only when it has a non-empty target address and no HTTP location.
        // If both are present, the HTTP location wins and the result is false.
        JmsPortAddress address = new DefaultJmsPortAddress(wsPort);
        
        if (address.getTargetAddress() != null &&
            address.getTargetAddress().getValue() != null &&
            address.getTargetAddress().getValue().length() > 0) {
            return ! SoapBindingHelper.hasHttpLocation( wsPort );
        } else {
            return false;
        }
 
    }
    
    
    /**
     * Get the ws service address.
     */
    public static DefaultJmsCommonAddress getJmsAddressFor(WsService service) {
        return new DefaultJmsCommonAddress(service);
    }

    /**
     * Get the ws port address.
     */
    public static DefaultJmsPortAddress getJmsAddressFor(WsPort port) {
        return new DefaultJmsPortAddress(port);
    }
    

    /**
     * Merge the user-set port (Jms) address with the service (JmsCommon) address
     * to get an "effective" port address.  Any properties that aren't set directly
     * in the port address will come from the service address.
     */
    public static DefaultJmsPortAddress getEffectiveAddress( WsPort port ) {
        
        if ( port == null || !(port.getParent() instanceof WsService) )
            return null;

        DefaultJmsPortAddress portAddress = getJmsAddressFor(port);
        
        // Only the JNDI context and the connection factory are inherited. A null context, or a
        // null or empty factory, counts as unset. For example, a port with its own factory but no
        // context takes the service's context and keeps its own factory.
        boolean doCommonJndi = false, doCommonFactory = false;
        if ( portAddress.getJndiContext() == null )
            doCommonJndi = true;
        if ( portAddress.getConnectionFactory() == null ||
             portAddress.getConnectionFactory().length() == 0 )
            doCommonFactory = true;
        
        if ( doCommonJndi || doCommonFactory ) {
            
            // The service address is built only when at least one value has to be inherited.
            DefaultJmsCommonAddress commonAddress = getJmsAddressFor( (WsService) port.getParent() );
            
            if ( doCommonJndi )
                portAddress.setJndiContext( commonAddress.getJndiContext() );

            if ( doCommonFactory )
                portAddress.setConnectionFactory( commonAddress.getConnectionFactory() );            
        }
        
        return portAddress;
    }

    
    /**
     * Never returns null. A null effective binding, or a null or empty type, gives Bytes. This
     * includes the case where the binding-level type is empty: getEffectiveOperationBinding passes
     * it through, and the check here still turns it into Bytes.
     */
    public static String getEffectiveMessageType( WsOperationReference opRef ) {

        JmsOperationBinding effectiveOpBinding = getEffectiveOperationBinding( opRef );
        
        if ( effectiveOpBinding == null || 
             effectiveOpBinding.getMessageType() == null || 
             effectiveOpBinding.getMessageType().length() == 0)
            return JMS_BYTES_MESSAGE;
        else
            return effectiveOpBinding.getMessageType();

    }

    public static JmsOperationBinding getEffectiveOperationBinding( BindingOperation bindOp) {
        // Passes whatever reference SoapBindingHelper finds to the overload below. That overload
        // returns null when the reference is null or isn't under a WsBinding.
        return getEffectiveOperationBinding( SoapBindingHelper.getOperationReference(bindOp) );
    }

    /**
     * Returns the effective operation binding
     */
    public static JmsOperationBinding getEffectiveOperationBinding( WsOperationReference opRef) {

        if ( opRef == null || !(opRef.getParent() instanceof WsBinding) )
            return null;
        
        // When the operation names its own message type, it is returned as is and nothing is
        // merged from the binding level.
        DefaultJmsOperationBinding operationBinding = new DefaultJmsOperationBinding( opRef );
                
        String messageType = operationBinding.getMessageType();

        if ( messageType != null && messageType.length() != 0 )
            return operationBinding;

        // fall back to the common binding
        JmsCommonBinding commBinding = new DefaultJmsCommonBinding((WsBinding)opRef.getParent());
        
        // The fallback is a soft binding that carries only the message type: the binding-level
        // type, or Bytes when that is null. An empty binding-level type is passed through
        // unchanged.
        if ( commBinding.getMessageType() == null )
            return new SoftJmsOperationBinding(JMS_BYTES_MESSAGE);
        else
            return new SoftJmsOperationBinding(commBinding.getMessageType());
    }
    
    /**
     * Builds a new context by copying the service's JNDI properties and then the port's. For
     * example, service A=1, B=2 and port B=3 give A=1, B=3. This differs from getEffectiveAddress,
     * which takes the service context only when the port has none at all.
     */
    public static JndiContext getEffectiveJndiContext( WsPort port ) {
        
        if ( port == null || !(port.getParent() instanceof WsService) )
            return null;

        JmsPortAddress portAddress = getJmsAddressFor(port);
        DefaultJmsCommonAddress commonAddress = getJmsAddressFor( (WsService) port.getParent() );

        SoftJndiContext jndiContext = new SoftJndiContext();
        
        if ( commonAddress != null && commonAddress.getJndiContext() != null )
            copyProperties( jndiContext, commonAddress.getJndiContext().getAll() );

        // Copied second so the port's properties overwrite same-named service properties.
        if ( portAddress != null && portAddress.getJndiContext() != null )
            copyProperties( jndiContext, portAddress.getJndiContext().getAll() );

        return jndiContext;
    }
    
    
    /**
     * Copies each map entry into the context. Keys must be Strings, or the cast throws
     * ClassCastException.
     */
    private static void copyProperties( SoftJndiContext jndi, Map m ) {
        Iterator i = m.keySet().iterator();
        while ( i.hasNext() ) {
            Object key = i.next();
            jndi.setProperty( (String) key, m.get(key));
        }
    }
    
    /**
     * Maps Bytes to bytes and Stream to stream. Text, null and any other value are returned
     * unchanged, so Text keeps its capital letter.
     */
    public static String translateMessageType(String tibcoMessageType) {
        if (JMS_BYTES_MESSAGE.equals(tibcoMessageType))
            return "bytes";
        else if ( JMS_STREAM_MESSAGE.equals(tibcoMessageType) ) {
            return "stream";
        } else {            
            return tibcoMessageType;
        }
    }
}
