/*
 * Shared constants for WSDL and SOAP handling: namespace URIs for WSDL 1.1 and 2.0, SOAP 1.1 and
 * 1.2, HTTP, MIME and the JMS and JNDI binding extensions, message-exchange-pattern codes, JMS
 * message type labels, qualified names of binding attributes and elements, and the keys and choice
 * lists used for binding details. Classes pick them up either by implementing the interface, as
 * JmsBindingHelper does, or by qualified reference, as BindingOperation does with SOAP_11 and
 * SOAP_12. Every field is an implicit public static final interface constant, so each ExpandedName
 * and array here is built once, when the interface is initialized.
 */
package com.tibco.spin.utils;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;

/**
 * Extends CommonConstants, so an implementer also inherits every constant declared there.
 */
public interface WsConstants extends CommonConstants {

    ///////////////////////////////////////////////////////////////
    // WSDL architecture constants
    
    String EMPTY = "";
    
    /** Default value for strings describing the name of a service */
    String	NO_SERVICE_NAME = "<No service>";
    
    /** A dummy name used internally in places where certain concepts must always be named */
    ExpandedName UNSPECIFIED_NAME = ExpandedName.makeName("<unspecified>");
        
    /**
     * Holds the same string as SOAP_URI_11, so comparing against either name matches the SOAP 1.1
     * WSDL binding namespace.
     */
    String version = "http://schemas.xmlsoap.org/wsdl/soap/";

    /**
     * Message-exchange-pattern codes: 0 to 3 cover the four WSDL 1.1 operation kinds, 4 and 5 are
     * the JMS variants, and -1 is used when the pattern can't be determined.
     */
    int MEP_ONE_WAY = 0;
    int MEP_REQUEST_RESPONSE = 1;
    int MEP_SOLICIT_RESPONSE = 2;
    int MEP_NOTIFICATION = 3;
    int MEP_JMS_ONE_WAY = 4;
    int MEP_JMS_REQUEST_RESPONSE = 5;
    int MEP_UNKNOWN = -1;
    
    /**
     * JMS message type labels. JmsBindingHelper uses Bytes as the default whenever neither the
     * operation nor its binding sets a type. translateMessageType lowercases Bytes and Stream but
     * passes Text through unchanged.
     */
    String JMS_BYTES_MESSAGE = "Bytes";
    String JMS_STREAM_MESSAGE = "Stream";
    String JMS_TEXT_MESSAGE = "Text";
    
    
    ///////////////////////////////////////////////////////////////
    // Permanent namespaces
    
    // Schema instance namespace for xsi:type attributes used as polymorphic types
    String PRE_CR_SCHEMA_INSTANCE_NAMESPACE = "http://www.w3.org/1999/XMLSchema-instance";
    // Pre-CR Schema namespace for pre-CR schema namespace declarations
    String PRE_CR_SCHEMA_NAMESPACE = "http://www.w3.org/1999/XMLSchema";
    

    ///////////////////////////////////////////////////////////////
    // Binding URIs
    
    String JMS_BINDING_URI = "http://www.tibco.com/namespaces/ws/2004/soap/binding/JMS";
    /**
     * Namespace that qualifies QN_JNDI_CONTEXT and QN_JNDI_PROPERTY below.
     */
    String JNDI_BINDING_URI = "http://www.tibco.com/namespaces/ws/2004/soap/apis/jndi";
    
    /**
     * Namespace that qualifies the feature, property, constraint and value element names defined
     * further down.
     */
    String WSDL20_FEATURE_URI    = "http://www.tibco.com/namespaces/ws/2004/fature";
    String WSDL20_BACKPORT_URI  = "http://www.tibco.com/namespaces/ws/2004/wsdl2.0";
    
    String MEP_REQUEST_RESPONSE_URI = "http://www.tibco.com/namespaces/mep/request-response";
    String MEP_ONE_WAY_URI = "http://www.tibco.com/namespaces/mep/one-way";


    ///////////////////////////////////////////////////////////////
    // The following constants describe the "standard" WS namespaces.
    
    String WSDL_URI_11 = "http://schemas.xmlsoap.org/wsdl/";
    String SOAP_URI_11 = "http://schemas.xmlsoap.org/wsdl/soap/";
    String SOAP_URI_12 = "http://schemas.xmlsoap.org/wsdl/soap12/";
    String HTTP_URI_11 = "http://schemas.xmlsoap.org/wsdl/http/";
    String MIME_URI_11 = "http://schemas.xmlsoap.org/wsdl/mime/";
    
    String JMS_URI_11 = "http://www.tibco.com/namespaces/ws/jms";
    String RV_URI_II = "http://www.tibco.com/namespaces/ws/tibrv";
    String JNDI_URI_11 = "http://www.tibco.com/namespaces/ws/jndi";

    String SOAP_11_TRANSPORT_URI = "http://schemas.xmlsoap.org/soap/http";
    /**
     * Same string as JMS_BINDING_URI, so the JMS SOAP transport and the JMS binding extension
     * elements share one namespace.
     */
    String JMS_11_TRANSPORT_URI = "http://www.tibco.com/namespaces/ws/2004/soap/binding/JMS";
    String RV_11_TRANSPORT_URI = "http://www.tibco.com/namespaces/soap/protocol/tibrv/";
    
    String SOAP_ENC_URI	= "http://schemas.xmlsoap.org/soap/encoding/";
    String SOAP_ENC_12_URI	= "http://www.w3.org/2001/12/soap-encoding";
    String MIME_NS	= "http://schemas.xmlsoap.org/wsdl/mime/";
    String MISSING_NAMESPACE = "http://missing-namespace/";
    String SOAP_11_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    /**
     * Same value as NAMESPACE_SOAP12_ENVELOPE further down.
     */
    String SOAP_12_NS = "http://www.w3.org/2003/05/soap-envelope";
    String WSDL_URI_20 = "http://www.w3.org/2005/05/wsdl";

    String WSA_NS = "http://www.w3.org/2005/02/addressing";
    

    ///////////////////////////////////////////////////////////////
    // JMS binding attribute/element definitions

    String ATTR_JMS_MESSAGE_FORMAT = "messageFormat";
    /**
     * Each attribute name is built from a local name only, so it matches unqualified attributes
     * that have no namespace URI. The element names further down are instead qualified by their
     * binding namespace.
     */
    ExpandedName QN_ATTR_JMS_MESSAGE_FORMAT = new ExpandedName(ATTR_JMS_MESSAGE_FORMAT);
    String ATTR_JMS_PERSISTENCE = "persistence";
    ExpandedName QN_ATTR_JMS_PERSISTENCE = new ExpandedName(ATTR_JMS_PERSISTENCE);
    String ATTR_JMS_DESTINATION = "destination";
    ExpandedName QN_ATTR_JMS_DESTINATION = new ExpandedName(ATTR_JMS_DESTINATION);
    String ATTR_JMS_SELECTOR = "selector";
    ExpandedName QN_ATTR_JMS_SELECTOR = new ExpandedName(ATTR_JMS_SELECTOR);

    /**
     * Name and type attributes of a JNDI property element, both unqualified like the JMS
     * attributes above.
     */
    String ATTR_JNDI_PROPERTY_NAME = "name"; 
        ExpandedName QN_ATTR_JNDI_PROPERTY_NAME = new ExpandedName(ATTR_JNDI_PROPERTY_NAME);
    String ATTR_JNDI_PROPERTY_TYPE = "type"; 
    ExpandedName QN_ATTR_JNDI_PROPERTY_TYPE = new ExpandedName(ATTR_JNDI_PROPERTY_TYPE);

    String ATTR_MEP = "mep";
    ExpandedName QN_ATTR_MEP = new ExpandedName(ATTR_MEP);
    
    String ATTR_REQUIRED = "required";
    ExpandedName QN_ATTR_REQUIRED = new ExpandedName(ATTR_REQUIRED);
    
    String ATTR_URI = "uri";
    ExpandedName QN_ATTR_URI = new ExpandedName(ATTR_URI);

    /**
     * These four element names are qualified by WSDL20_FEATURE_URI, so a lookup must use that
     * namespace and not the WSDL 2.0 namespace.
     */
    String ELEM_WSDL20_FEATURE = "feature"; 
    ExpandedName QN_WSDL20_FEATURE = new ExpandedName(WSDL20_FEATURE_URI,ELEM_WSDL20_FEATURE);
    String ELEM_WSDL20_PROPERTY ="property"; 
    ExpandedName QN_WSDL20_PROPERTY = new ExpandedName(WSDL20_FEATURE_URI,ELEM_WSDL20_PROPERTY);
    String ELEM_WSDL20_CONSTRAINT="constraint"; 
    ExpandedName QN_WSDL20_CONSTRAINT = new ExpandedName(WSDL20_FEATURE_URI,ELEM_WSDL20_CONSTRAINT);
    String ELEM_WSDL20_VALUE = "value"; 
    ExpandedName QN_WSDL20_VALUE = new ExpandedName(WSDL20_FEATURE_URI,ELEM_WSDL20_VALUE);

    /**
     * JMS binding element names are qualified by JMS_BINDING_URI, the same string as
     * JMS_11_TRANSPORT_URI.
     */
    String ELEM_JMS_BINDING = "binding"; 
    ExpandedName QN_JMS_BINDING = new ExpandedName(JMS_BINDING_URI,ELEM_JMS_BINDING);
    String ELEM_JMS_CONNECTION_FACTORY ="connectionFactory"; 
    ExpandedName QN_JMS_CONNECTION_FACTORY = new ExpandedName(JMS_BINDING_URI,ELEM_JMS_CONNECTION_FACTORY);
    String ELEM_JMS_TARGET_ADDRESS="targetAddress"; 
    ExpandedName QN_JMS_TARGET_ADDRESS = new ExpandedName(JMS_BINDING_URI,ELEM_JMS_TARGET_ADDRESS);
    String ELEM_JMS_RESPONSE_ADDRESS = "responseAddress"; 
    ExpandedName QN_JMS_RESPONSE_ADDRESS = new ExpandedName(JMS_BINDING_URI,ELEM_JMS_RESPONSE_ADDRESS);
    String ELEM_JMS_FAULT_ADDRESS = "faultAddress"; 
    ExpandedName QN_JMS_FAULT_ADDRESS = new ExpandedName(JMS_BINDING_URI,ELEM_JMS_FAULT_ADDRESS);

    /**
     * These are qualified by JNDI_BINDING_URI. The property local name is the same as
     * ELEM_WSDL20_PROPERTY, but the differing namespace keeps QN_JNDI_PROPERTY and
     * QN_WSDL20_PROPERTY distinct as names.
     */
    String ELEM_JNDI_CONTEXT = "context";
        ExpandedName QN_JNDI_CONTEXT = new ExpandedName(JNDI_BINDING_URI,ELEM_JNDI_CONTEXT);
        String ELEM_JNDI_PROPERTY = "property";
            ExpandedName QN_JNDI_PROPERTY = new ExpandedName(JNDI_BINDING_URI,ELEM_JNDI_PROPERTY);

    //
    // Possible destinationType values
    //        

        String DESTINATION_TYPE_TOPIC = "topic";
        String DESTINATION_TYPE_QUEUE = "queue";
        String DESTINATION_TYPE_UNKNOWN = "unknown";

    String SOAP_JMS_MIME_VERSION = "1.0";


    /////////////////////////////////////////////////////////////////////////////////////////////
    //
    // SPIN specific binding strings
    //
    
    String NONE_BINDING_EXT = "none";
    String SOAP_BINDING_EXT = "soap";
    String MIME_BINDING_EXT = "mime";
    String DIME_BINDING_EXT = "dime";
    String RV_BINDING_EXT = "rv";
    String JMS_BINDING_EXT = "jms";
    String LOCAL_BINDING_EXT = "local";
    String EMAIL_BINDING_EXT = "email";

    /**
     * Column names for rows that pair a message and a part with a binding type and its details.
     * Detail entries use the name and value columns below.
     */
    String MSG_NAME_COLUMN = "messageName";
    String PART_NAME_COLUMN = "partName";
    String BINDING_TYPE_COLUMN = "bindingType";
    String BINDING_TAG = "binding";
    String BINDING_DETAILS_COLUMN = "bindingDetails";

    String DETAIL_NAME_COLUMN = "detail_name";
    String DETAIL_VALUE_COLUMN = "detail_value";

    /**
     * Detail keys for SOAP bindings. The dotted prefix groups keys by binding kind, in the same
     * way mime.type and dime.layout do for MIME and DIME.
     */
    String SOAP_BINDING_NAMESPACE      = "soap.namespace";
    String SOAP_BINDING_ENCODING       = "soap.encoding";
    String SOAP_BINDING_UNDESCRIBED    = "soap.header.undescribed";
    String SOAP_BINDING_CARDINALITY    = "soap.header.cardinality";

    /**
     * Cardinality labels: undefined, plus display labels that carry the XML Schema occurrence
     * marker, ? for optional and * for repeating.
     */
    String CARDINALITY_UNDEFINED = "undefined";

	String CARDINALITY_OPTIONAL = "Optional (?)";
	String CARDINALITY_REPEATING = "Repeating (*)";
    
    String MIME_BINDING_TYPE  = "mime.type";
    String DIME_BINDING_LAYOUT  = "dime.layout";
    /**
     * Allowed DIME layout values, with the closed layout first and the open layout second.
     */
    String [] DIME_LAYOUT_CHOICES  = { "http://schemas.xmlsoap.org/ws/2002/04/dime/layout-closed",
            "http://schemas.xmlsoap.org/ws/2002/04/dime/layout-open"    };

    /**
     * Encoding choices are taken from WsSoapUse string forms, so they match what the WSDL model
     * reports. Literal comes first in each list, and LITERAL_ENCODING_CHOICES offers literal
     * alone.
     */
    String [] SOAP_ENCODING_CHOICES   = { WsSoapUse.LITERAL.toString(), WsSoapUse.ENCODED.toString() };

    String [] LITERAL_ENCODING_CHOICES   = { WsSoapUse.LITERAL.toString() };

    String [] NO_CHOICE   = {};

    /**
     * The soapVersion key and its two values. BindingOperation stores one of SOAP_11 or SOAP_12 as
     * its version string.
     */
    String SOAP_VERSION				= "soapVersion";
    String SOAP_11		= "SOAP 1.1";
    String SOAP_12		= "SOAP 1.2";

    /**
     * SOAP 1.2 namespaces and the local names of the envelope parts. UTF8 and application/soap+xml
     * are the charset and media type used for SOAP 1.2 over HTTP.
     */
    String NAMESPACE_SOAP12_ENVELOPE = "http://www.w3.org/2003/05/soap-envelope";
    String NAMESPACE_SOAP12_ENCODING = "http://www.w3.org/2003/05/soap-encoding";
    String NAMESPACE_SOAP12_RPC = "http://www.w3.org/2003/05/soap-rpc";
    String ENVELOPE = "Envelope";
    String HEADER = "Header";
    String BODY = "Body";
    String FAULT = "Fault";
    String ENCODING_STYLE = "encodingStyle";
    String UTF8 = "utf-8";
    String CONTENT_TYPE_HTTP = "application/soap+xml";

    /**
     * <code>PATH_SEPARATOR</code> is a static field of a path separator.
     */	
    String PATH_SEPARATOR = "/";

    /**
     * Unqualified name of a description element or attribute, built like the attribute names
     * above.
     */
    String DESCRIPTION = "description";
    ExpandedName QN_DESCRIPTION = new ExpandedName(DESCRIPTION);

}
