/*
 * Declares the contract for a SOAP message processor: an init step that takes its configuration
 * item, a process step that handles one MessageContext and returns a boolean, a finish step, and a
 * name and description. It also holds constants shared by processors. These are names for
 * serializer and deserializer processors, SOAP 1.1 and 1.2 header attribute names, SOAP encoding
 * array attribute names, and MTOM/XOP strings. It also holds one property key with its default
 * value.
 */
package com.tibco.spin.soap.processors;

import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.helpers.NoNamespace;

/**
 * ISoapProcessors process messages. They live in the processor-chain.
 */

public interface ISoapProcessor {
    final static String EMPTY_STRING = "";
    
    final static String ATTRIBUTE_ACTOR = "actor";
    
    final static String DESCRIPTION = "Internal processor";
    
    /**
     * These names have a local part and no namespace URI, and there is one serializer and
     * deserializer pair for each message part.
     */
    public static final ExpandedName HEADER_SERIALIZER = ExpandedName.makeName("SoapHeaderSerializer");
    public static final ExpandedName HEADER_DESERIALIZER = ExpandedName.makeName("SoapHeaderDeserializer");

    public static final ExpandedName BODY_SERIALIZER = ExpandedName.makeName("SoapBodySerializer");
    public static final ExpandedName BODY_DESERIALIZER = ExpandedName.makeName("SoapBodyDeserializer");

    public static final ExpandedName ENV_SERIALIZER = ExpandedName.makeName("SoapEnvelopeSerializer");
    public static final ExpandedName ENV_DESERIALIZER = ExpandedName.makeName("SoapEnvelopeDeserializer");
    
    public static final ExpandedName MTOM_INBOUND_DECODER = ExpandedName.makeName("MTOMInboundDecoder");
    /**
     * This constant's local name is MTOMOutboundEncoder.
     */
    public static final ExpandedName MTOM_OUTBOUND_DECODER = ExpandedName.makeName("MTOMOutboundEncoder");
    public static final ExpandedName BLOCK_SERIALIZER = ExpandedName.makeName("SoapBlockSerilizer");
    public static final ExpandedName BLOCK_DESERIALIZER = ExpandedName.makeName("SoapBlockDeserilizer");

    public static final ExpandedName FAULT_SERIALIZER = ExpandedName.makeName("SoapFaultSerilizer");
    public static final ExpandedName FAULT_DESERIALIZER = ExpandedName.makeName("SoapFaultDeserilizer");

    /**
     * Unlike the attribute names below, this name is in NoNamespace.URI rather than in a SOAP
     * envelope namespace.
     */
    public static final ExpandedName SLOT_MUST_UNDERSTAND = ExpandedName.makeName(NoNamespace.URI, "mustUnderstand");
    /**
     * Constants ending in 12 use the SOAP 1.2 envelope namespace, and their partners use the SOAP
     * 1.1 one. In SOAP 1.2 the actor attribute is named role.
     */
    public static final ExpandedName ATT_MUST_UNDERSTAND12 = ExpandedName.makeName("http://www.w3.org/2003/05/soap-envelope", "mustUnderstand");
    public static final ExpandedName ATT_MUST_UNDERSTAND = ExpandedName.makeName("http://schemas.xmlsoap.org/soap/envelope/", "mustUnderstand");
    public static final ExpandedName ATT_ACTOR12 = ExpandedName.makeName("http://www.w3.org/2003/05/soap-envelope", "role");
    public static final ExpandedName ATT_ACTOR = ExpandedName.makeName("http://schemas.xmlsoap.org/soap/envelope/", "actor");
    public static final ExpandedName ATT_ENCODING_STYLE12 = ExpandedName.makeName("http://www.w3.org/2003/05/soap-envelope", "encodingStyle");
    public static final ExpandedName ATT_ENCODING_STYLE = ExpandedName.makeName("http://schemas.xmlsoap.org/soap/envelope/", "encodingStyle");
    /**
     * These two xsi:type names differ only in the XML Schema instance namespace URI.
     */
    public static final ExpandedName ATT_XSI_TYPE = ExpandedName.makeName("http://www.w3.org/2001/XMLSchema-instance","type");
    public static final ExpandedName ATT_XSI200010_TYPE = ExpandedName.makeName("http://www.w3.org/2000/10/XMLSchema-instance","type");    
    public static final ExpandedName ATT_WSU_ID = ExpandedName.makeName("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd","Id");
    
    /**
     * Attribute names in the SOAP 1.1 encoding namespace, used for arrays and for id/href
     * references.
     */
    public static final ExpandedName ATT_SOAPARRAY_ROOT = ExpandedName.makeName("http://schemas.xmlsoap.org/soap/encoding/","root");
    public static final ExpandedName ATT_SOAPARRAY_ID = ExpandedName.makeName("http://schemas.xmlsoap.org/soap/encoding/","id");
    public static final ExpandedName ATT_SOAPARRAY_HREF = ExpandedName.makeName("http://schemas.xmlsoap.org/soap/encoding/","href");
    public static final ExpandedName ATT_SOAPARRAY_ARRAYTYPE = ExpandedName.makeName("http://schemas.xmlsoap.org/soap/encoding/","arrayType");
    public static final ExpandedName ATT_SOAPARRAY_OFFSET = ExpandedName.makeName("http://schemas.xmlsoap.org/soap/encoding/","offset");
    public static final ExpandedName ATT_SOAPARRAY_POSITION = ExpandedName.makeName("http://schemas.xmlsoap.org/soap/encoding/","position");


    /**
     * A MIME Content-ID value is written between these angle brackets, while an href to the same
     * part uses the cid: prefix without them.
     */
    public static final String CONTENT_ID_START = "<";
    public static final String CONTENT_ID_END = ">";
    public static final String HREF_ID_START = "cid:";
    public static final String HREF_STRING = "href";
    public static final String INCLUDE_STRING = "Include";
    public static final String MTOM_STRING = "MTOM";
    /**
     * This holds the XOP namespace URI, and the Include element in it is named by INCLUDE_STRING.
     */
    public static final String XOP_INCLUDE_EXPANDED_NAME = "http://www.w3.org/2004/08/xop/include";
    public static final String XOP_CONTENT_TYPE = "multipart/related; type=\"application/xop+xml\"";   
    public static final String XOP_APPLICATION_TYPE = "application/xop+xml";
	    
    /**
     * This is the property key for enabling MIME parts with MTOM, and the next constant gives its
     * default, false.
     */
    public static final String PROPERTY_ENABLE_MIME = "bw.plugin.soap.MTOM.enableMimeParts";
    public static final boolean PROPERTY_ENABLE_MIME_DEFAULT_VALUE = false;
    
    /**
     * Receives the processor's configuration item and reports setup failure as
     * SoapProcessingException.
     */
    void init(ISoapProcessorConfig context)
    throws SoapProcessingException;
    
    /**
     * Handles the message held in the given MessageContext and returns a boolean result, throwing
     * SoapProcessingException on failure.
     */
    boolean process(MessageContext ctx)
    throws SoapProcessingException;
    

    /**
     * Finish any additional handling of the Soap message.
     * 
     * @throws SoapProcessingException
     */
    void finish()
    throws SoapProcessingException;
    
    //Name for the ISoapProcessor instance.
    ExpandedName getName();
    
    //Description for this ISoapProcessor.
    String getDescription();
    

}
