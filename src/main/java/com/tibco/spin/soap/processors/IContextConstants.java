/*
 * Defines the string keys that processors use to store and look up values in a shared context.
 * Every key is built from one prefix, so keys cannot clash with keys from other classes.
 */
package com.tibco.spin.soap.processors;

/**
 * Specifies the <code>Context</code> keys used for processor communication.
 */

public interface IContextConstants {
	
    /**
     * The prefix is this interface's fully qualified name plus a dot, so SOAP_ACTION becomes
     * "com.tibco.spin.soap.processors.IContextConstants.soapAction".
     */
    static final String PRE = IContextConstants.class.getName()+".";
    
    static final String TRANSPORT_TYPE = PRE + "transportType";
    
    static final String SOAP_ACTION = PRE + "soapAction";
    
    static final String EDNPOINT_URL = PRE + "endpointUrl";
    
    static final String TRANSPORT_HEADERS = PRE + "transportHeaders";
    
    static final String CERT_CHAIN = PRE + "certChain";
    
    static final String CLIENT_IDENTITY_INFO = PRE + "clientIdentityInfo";
    
    static final String OPERATION_NAME = PRE + "operationName";
    
    static final String IS_SECURITY_POLICY_ENABLED_FOR_OPERATION = PRE + "is_Security_Policy_Enabled_For_Operation";
    
    static final String EXCHANGE_TYPE = PRE + "exchangeType";
    
    static final String NEXT_MSG_ADDRESS = PRE + "nextMessageAddress";
    
    static final String FAULT_MSG_ADDRESS = PRE + "faultMessageAddress";
    
    static final String SOAP_MESSAGE = PRE + "soapMessage";
    
    /**
     * Interface fields are implicitly static and final, so this key behaves like the others.
     */
    String ATTACHMENTS = PRE + "attachments";
    
}
