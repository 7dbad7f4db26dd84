package com.tibco.spin.soap.processors.context;

/**
 * Group ids for classifying context items. They are compared as plain ints, so every constant must
 * stay distinct.
 */
public interface IContextCategory {
    /** Key for finding the group ID for HTTP headers */
    public static final int HTTP_HEADERS_GROUP=1; 

    /** Key for finding the group ID for HTTP ssl headers */
    public static final int HTTP_SSL_HANDSHAKE_GROUP=2;

    /** Key for finding the group ID for Local transport headers */
    public static final int LOCAL_TRANSPORT_GROUP=3;

    /** Key for finding the group ID for JMS headers */
    public static final int JMS_HEADERS_GROUP=4;
    
    /** Key for finding the group ID for JMS properties */
    public static final int JMS_PROPERTIES_GROUP=5;

    /** Key for finding the group ID for JMS ssl headers */
    public static final int JMS_SSL_HANDSHAKE_GROUP=6;

    /** Key for finding the group ID for WS-Security */
    public static final int WS_SECURITY_GROUP=7;

    /** Key for finding the group ID for other SOAP headers */
    public static final int OTHER_SOAP_HEADER_GROUP=8;

    /** Key for finding the group ID for SwA attachments */
    public static final int SWA_ATTACHMENT_GROUP=9;

    /** Key for finding the group ID for unknown items */
    public static final int UNKNOWN_GROUP=10;
    
    /**
     * Numbered above UNKNOWN_GROUP, so 10 is not the largest group id.
     */
    public static final int PIPELINE_GROUP=11;

    public int getCategoryId();
    public boolean isTransportCategory();
    
    public boolean isHttpGroup();
    public boolean isJmsGroup();
    public boolean isLocalGroup();
    public boolean isSoapHeaderGroup();
    public boolean isSecurityGroup();
    public boolean isSSLGroup();

}
