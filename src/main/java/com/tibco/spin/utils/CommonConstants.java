package com.tibco.spin.utils;

/**
 * This interface defines common constants used by all the classes of SOAP Plugin
 * 
 */
public interface CommonConstants {

    /**
     * Constant defining the SOAP Palette.
     */
    public static final String SOAP_PALETTE = "SOAP";
    
	/**
	 * Constant defining the SOAP Plugin Messages
	 */
	public static final String SOAP_PLUGIN_MSG = "SOAPPLUGIN";
	
    /**
     * Constant defining the SOAP Request Activity.
     */
    public static final String SOAP_RR = "ae.activities.SOAPSendReceiveUI";
    
    /**
     * Constant defining the SOAP Event Source Activity.
     */
    public static final String SOAP_ES = "ae.activities.SOAPEventSourceUI";
    
    /**
     * Constant defining the SOAP Reply Activity.
     */
    public static final String SOAP_SR = "ae.activities.SOAPSendReplyUI";
    
    /**
     * Constant defining the SOAP Send Fault Activity.
     */
    public static final String SOAP_SF = "ae.activities.SOAPSendFaultUI";
    
   /**
     * Constant defining the SOAP Resource Bundle used to get localized messages.
     */
    public static final String SOAP_RESOURCE_BUNDLE = "com.tibco.plugin.soap.Resources";
    
    /**
     * The package containing SOAP error codes.
     */
    public static final String SOAP_MESSAGE_PACKAGE = "com.tibco.spin.soap.errors.MessageCode";
    
    
    /**
     * Constant defining the SOAP Transport HTTP.
     */
    public static final String TRANSPORT_TYPE_HTTP = "http";

    /**
     * Constant defining the SOAP Transport JMS.
     */
    public static final String TRANSPORT_TYPE_JMS = "jms";

    /**
     * Constant defining the SOAP Transport RV.
     */
    public static final String TRANSPORT_TYPE_RV = "rv";
    
    /**
     * Constant defining the SOAP Transport Local.
     */
    public static final String TRANSPORT_TYPE_LOCAL = "local";
    
    /**
     * Constant defining the SOAP Transport MAIL.
     */
    public static final String TRANSPORT_TYPE_MAIL = "mail";
    
    /**
     * Constant defining the SOAP Transport Message Type unspecified.
     */
    public static final String TRANSPORT_MESSAGE_TYPE_UNSPECIFIED = "unspecified";

    /**
     * Constant defining the SOAP Transport Message Type byte.
     */
    public static final String TRANSPORT_MESSAGE_TYPE_BYTE = "byte";

    /**
     * Constant defining the SOAP Transport Message Type text.
     */
    public static final String TRANSPORT_MESSAGE_TYPE_TEXT = "text";
    
    /**
     * Constant defining the binding type.
     */
    public static final int NO_BINDING      = 0;
    
    /**
     * Constant defining the binding type.
     */
    public static final int SOAP_BINDING    = 1;
    
    /**
     * Constant defining the binding type.
     */
    public static final int MIME_BINDING    = 2;
    
    /**
     * Constant defining the binding type.
     */
    public static final int HTTP_GET_BINDING   = 3;
    
    /**
     * Constant defining the binding type.
     */
    public static final int HTTP_POST_BINDING   = 4;
    
    /**
     * Constant defining the binding type.
     */
    public static final int DIME_BINDING       = 5;   
                    

    /**
     * Constant defining the http protocol scheme.
     */
    public static final String SCHEME_HTTP = "http";
    
    /**
     * Constant defining the https protocol scheme.
     */
    public static final String SCHEME_HTTPS = "https";
    
    /**
     * Constant defining the jms protocol scheme.
     */
    public static final String SCHEME_JMS = "jms";
    
    /**
     * Constant defining the unknown protocol scheme.
     */
    public static final String SCHEME_UNKNOWN = "unknown";
    
    
    /**
      * Constant defining the http protocol prefix.
      */
    public static final String HTTP_PROTOCOL_PREFIX = "http://";
    
     /**
      * Constant defining the https protocol prefix.
      */
    public static final String HTTPS_PROTOCOL_PREFIX = "https://";    
    
    
    
    /**
     * Constant defining the default port number for http protocol.
     */
    public static final int DEFAULT_HTTP_PORT = 80;
    
    
    /**
     * An empty string.
     */
    public static final String EMPTY_STRING = "";
    
    /**
     * An empty string array.
     */
    public static final String[] ZERO_STRING_ARRAY = new String[0];
    
    /**
     * Path seperator.
     */
    public static final String PATH_SEPERATOR = "/";
    
    /**
     * Query string seperator.
     */
    public static final String QUERY_STRING_SEPERATOR = "?";
    
    
    /**
     * Equality.
     */
    public static final String ASSIGN_OPERATOR = "=";

    /**
     * Path dot.
     */
    public static final String PATH_DOT = ".";
    
    /**
     * Path dotdot.
     */
    public static final String PATH_DOT_DOT = "..";
    
    /**
     * process xtn.
     */
    public static final String PROCESS_EXT = ".process";
    
    /**
     * colon
     */
    public static final String PATH_COLON = ":";
    
    /**
     * Sharp
     */
    public static final String PATH_SHARP = "#";

    /**
     * Description property name of activities
     */
    public static final String PARAM_DESCRIPTION = "Description";
    
    /**
     * Fields of an interface are implicitly public static final, so implementing classes can use
     * these unqualified.
     */
    public static final String PORT_NAME = "SoapPort";
    
    /**
     * Same value as FILTER_WSDL_NAMESPACE, so code that compares only the string cannot tell the
     * two apart.
     */
    public static final String FILTER_WSDL = "wsdl";
    
    public static final String FILTER_WSIL = "wsil";

    /**
     * Same value as FILTER_SCHEMA_NAMESPACE. The two are interchangeable wherever only the string
     * is compared.
     */
    public static final String FILTER_XSD = "xsd";
    
    public static final String FILTER_AESCHEMA_NAMESPACE = "aeschema";
    
    public static final String FILTER_SCHEMA_NAMESPACE = "xsd";
    
    public static final String FILTER_WSDL_NAMESPACE = "wsdl";
    
    // The file name suffix for resolving WSDL file through schema
    public static final String WSDL_LOCATION_SUFFIX = "#types/schema";
    
    /**
     * Begins with a slash. Keep it when joining to another path, or the segments will run
     * together.
     */
    public static final String RESOURCE_QUERY_BY_NAMESPACE = "/bw/namespace/lookup";
	
}
