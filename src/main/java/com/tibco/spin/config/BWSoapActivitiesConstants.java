/*
 * Collects the string keys, default values and ExpandedName names used by the SOAP activity
 * configuration: parameter names, view and button ids, operation kinds, router path prefixes and
 * JMS/JNDI transport field paths. A class that implements this interface can use these names, and
 * the ones inherited from CommonConstants, without qualification. Several keys are built by
 * concatenation when the interface is initialized, so changing a base string such as
 * SHARED_CHANNELS or PREFIX_TNT_1_1 also changes every key derived from it. Some distinct
 * constants hold identical strings, so a lookup through either name reaches the same entry.
 */
package com.tibco.spin.config;

import com.tibco.spin.utils.CommonConstants;
import com.tibco.xml.data.primitive.ExpandedName;

/**
 * Interface fields are implicitly public, static and final, so every constant below is public even
 * where no modifier says so.
 */
public interface BWSoapActivitiesConstants extends CommonConstants {
    // plugin specific namespace
    static final String PLUGIN_NAMESPACE = "http://tibco.com/namespaces/tnt/plugins/soap";

    /**
     * These values differ from the PARAM_WSDL_INPUT_NS, PARAM_WSDL_OUTPUT_NS and
     * PARAM_WSDL_FAULT_NS strings further down, for example "DefaultInputMessageNamespace" against
     * "inputNamespace", so the two sets are separate keys.
     */
    static final String DEFAULT_WSDL_INPUT_NS = "DefaultInputMessageNamespace";
    static final String DEFAULT_WSDL_OUTPUT_NS = "DefaultOutputMessageNamespace";
    static final String DEFAULT_WSDL_FAULT_NS = "DefaultFaultMessageNamespace";

    // reply group section name (used to separate configuration items into group)
    static final String REPLY_GROUP = "soap";

    static final String EVS_CFG_CLASS = "EventSourceConfigClass";
    static final String ACT_SEND_CFG_CLASS = "SendActivityConfigClass";
    /**
     * Each capitalized TYPE string here is paired with a lower-case name string, for example
     * SEND_HTTP_TRANPORT_TYPE "HttpType" with SEND_HTTP_TRANPORT "http"; when renaming, change
     * both members of a pair together.
     */
    static final String SEND_TRANPORT_TYPE = "SendTransportType";
    static final String SEND_TRANPORT = "transport";
    static final String SEND_HTTP_TRANPORT_TYPE = "HttpType";
    static final String SEND_HTTPS_TRANPORT_TYPE = "HttpsType";
    static final String SEND_HTTP_TRANPORT = "http";
    static final String SEND_HTTPS_TRANPORT = "https";
    static final String SEND_HTTP_TRANPORT_USE_PROXY = "useProxy";
    static final String SEND_HTTP_TRANPORT_PROXY_NAME = "proxyName";

    // button id
    static final String WSDL_RELOAD_BUTTON = "WsdlReload";
    /**
     * A dotted display-name key for the reload button, kept apart from the bare button id held in
     * WSDL_RELOAD_BUTTON.
     */
    static final String WSDL_RELOAD = "ae.activities.SOAPSendReceiveUI.WsdlReload.property.display.name";
    static final String WSDL_RELOAD_KEY = "WSDL_Refresh_Key";

    static final String JMS_CONN_EXT = "sharedjmscon";
    static final String HTTP_CONN_EXT = "sharedhttp";
    static final String SHARED_CHANNEL_REF = "sharedChannel";
	/**
	 * SHARED_CHANNELS is the first segment of TRANSPORT_PROPERTY_PREFIX below, so renaming it
	 * moves every JMS and JNDI field path.
	 */
	static final String SHARED_CHANNELS = "sharedChannels";
	static final String SHARED_CHANNEL_TYPE = "SharedChannelType";
	
	static final String HTTP_CHANNEL_TYPE = "HttpChannelType";
	static final String HTTP_CHANNEL = "httpChannel";
	static final String HTTP_CHANNEL_USE_BASIC_AUTH = "useBasicAuthentication";
	static final String HTTP_URI = "httpURI";
	

    // deep reply configuration
    static final String ACT_SEND_REPLY_CFG_CLASS = "SendReplyActivityConfigClass";
    static final String ACT_SEND_FAULT_CFG_CLASS = "SendFaultActivityConfigClass";

    static final String PARAM_BASIC_AUTH_IDENTITY = "basicHttpAuthIdentity";

    static final String PARAM_SSL = "ssl";

    static final String PARAM_RESET_CONFIG_USING_WSDL = "resetConfigUsingWsdl";

    /**
     * Holds the same string as PARAM_CL_RT_CTX_ENDPOINT_URL, so a lookup by either constant reads
     * the same key.
     */
    static final String PARAM_ENDPOINT_URL = "endpointURL";

    static final String PARAM_WSDL_TYPE = "WsdlType";
    static final String PARAM_WSDL = "wsdl";
    static final String PARAM_SERVER_NAME = "serverName";
    static final String PARAM_SERVICE_NAME = "serviceName";
    static final String PARAM_OPERATION_NAME = "operationName";
    static final String PARAM_INPUT_MSG_SCHEMA_NAME = "inputMessageSchemaName";
    static final String PARAM_INPUT_MSG_ELEMENT_NAME = "inputMessageElementName";
    static final String PARAM_OUTPUT_MSG_SCHEMA_NAME = "outputMessageSchemaName";
    static final String PARAM_OUTPUT_MSG_ELEMENT_NAME = "outputMessageElementName";
    static final String PARAM_HAS_REPLY = "hasReply";
    static final String PARAM_URN = "Urn";

    static final String PARAM_INPUT_HEADERS_MSG = "inputHeadersMessage";
    static final String PARAM_OUTPUT_HEADERS_MSG = "outputHeadersMessage";
    static final String PARAM_INPUT_HEADERS = "inputHeaders";
    static final String PARAM_OUTPUT_HEADERS = "outputHeaders";

    // for soap event source
    static final String PARAM_EVENT_SOURCE = "eventSource";
    static final String PARAM_SERVICE_TYPE = "ServiceType";
    static final String PARAM_PORTTYPE_OR_SERVICE = "service";
    static final String PARAM_SERVICE_PORT = "servicePort";
    static final String PARAM_SERVICE_LIST_TYPE = "ServiceListType";
    static final String PARAM_SERVICE_LIST = "serviceList";
    static final String PARAM_OPERATION_TYPE = "OperationType";
    static final String PARAM_OPERATION = "operation";
    static final String PARAM_OPERATION_SIGN = "operationSign";
    static final String PARAM_SOAP_USE = "soapUse";
    static final String PARAM_OPERATION_STYLE = "operationStyle";
    static final String PARAM_DESCRIPTION = "Description";
    static final String PARAM_GENERATED = "generated";

    // send activity specific properties
    static final String PARAM_TIMEOUT = "timeout";
    static final String PARAM_DATA = "data";

    // store WSDL location.
    static final String PARAM_LOCATION = "location";
    static final String PARAM_REPO_LOCATION = "repoLocation";
    static final String PARAM_WS_REPOSITORY_TYPE = "WsRepositoryType";
    static final String PARAM_WS_REPOSITORY = "wsRepository";

    static final String PARAM_PORT = "port";
    static final String PARAM_FAULT_MESSAGE = "faultMessage";
    static final String PARAM_SOAP_ACTION = "soapAction";
    static final String PARAM_SOAP_ACTION_REQUIRED = "soapActionRequired";

    static final String PARAM_WSDL_INPUT_NS = "inputNamespace";
    static final String PARAM_WSDL_OUTPUT_NS = "outputNamespace";
    static final String PARAM_WSDL_FAULT_NS = "faultNamespace";
    static final String PARAM_WSDL_NS_ROOT = "wsdlNamespaceRoot";

    static final String PARAM_PORT_ADDRESS_PREFIX = "portAddressPrefix";
    static final String PARAM_EMBED_WSDL_COMPONENTS = "embedWsdlComponents";
    static final String PARAM_EMBED_SCHEMA_COMPONENTS = "embedSchemaComponents";
    static final String PARAM_EMBED_JNDI_PROPERTIES = "embedJndiProperties";

    /**
     * Unit labels are plain display strings with an "(s)" suffix, so a comparison must use the
     * exact text, such as "second(s)".
     */
    static final String PARAM_MEASUREUNIT = "measureUnit";
    static final String PARAM_MILLISECONDS = "millisecond(s)";
    static final String PARAM_SECONDS = "second(s)";
    static final String PARAM_MINUTES = "minute(s)";
    static final String PARAM_HOURS = "hour(s)";
    static final String PARAM_DAYS = "day(s)";

    /*
     * CHANNEL LIBRARY:
     *
     * Parameters for the channel library.
     */
    static final String PARAM_CL_RUN_TIME_CONTEXT_TYPE = "runTimeContextType";
    /**
     * Local part of QN_PARAM_CL_RUN_TIME_CONTEXT, which qualifies it with PLUGIN_NAMESPACE.
     */
    static final String PARAM_CL_RUN_TIME_CONTEXT = "_configData";

    /*
     * Run-time context parameters for the channel library.
     */
    static final String PARAM_CL_RT_CTX_HTTP_HOST = "host";
    /**
     * The endpointURL, soapAction and timeout keys repeat the strings of PARAM_ENDPOINT_URL,
     * PARAM_SOAP_ACTION and PARAM_TIMEOUT, so the run-time and configuration names coincide.
     */
    static final String PARAM_CL_RT_CTX_ENDPOINT_URL = "endpointURL";
    static final String PARAM_CL_RT_CTX_SOAP_ACTION = "soapAction";
    static final String PARAM_CL_RT_CTX_TIMEOUT = "timeout";
    static final String PARAM_CL_RT_CTX_TARGET_ADDRESS = "JMSTargetDestination";
    static final String PARAM_CL_RT_CTX_REPLY_ADDRESS = "JMSReplyDestination";
    static final String PARAM_CL_RT_CTX_FAULT_ADDRESS = "JMSFaultDestination";
    static final String PARAM_CL_RT_CTX_JMS_PRIORITY = "JMSPriority";
    static final String PARAM_CL_RT_CTX_JMS_TYPE = "JMSType";
    static final String PARAM_CL_RT_CTX_JMS_EXPIRATION = "JMSExpiration";
    /**
     * The value "JMSDeliveryMode" is also the last segment of JMS_DELIVERY_MODE_FIELD.
     */
    static final String PARAM_CL_RT_CTX_JMS_PERSISTENCE = "JMSDeliveryMode";

    // operation types
    static final String OP_ONE_WAY = "One-way";
    /**
     * Operation kinds are display text with spaces and slashes, such as "Request/Reply", and
     * compare only as exact, case-sensitive strings.
     */
    static final String OP_NOTIFICATION = "Notification";
    static final String OP_REQUEST_REPLY = "Request/Reply";
    static final String OP_SOLICIT_RESPONSE = "Solicit/Response";
    static final String OP_NOT_DETERMINED = "";

    static final String OP_STYLE_RPC = "RPC";
    static final String OP_STYLE_DOCUMENT = "Document";
    static final String OP_STYLE_NO_SPECIFIED = "";

    static final String PARAM_MSG_NO_DESCRIPTION = "<No description>";
    static final String PARAM_EVS_OPERATION = "process";
    static final String NO_SERVICE_NAME = "<No service>";
    static final String FILTER_EXPORT = "export";

    static final String PROJECT_NAME_DT = "ProjectName-DT";
    static final String PROJECT_NAME_RT = "ProjectName-RT";
    // default values for shared resource
    static final int DEFAULT_MAX_SESSIONS = 1;
    
    static final String DUMMY_URL = "dummy.com";
 
    //router
    static final String PREFIX_TNT_1_0 = "/tnt/";
    static final String PREFIX_TNT_1_1 = "/bw/";
    /**
     * Concatenation gives "/tnt/services/" and "/bw/services/". ROUTER_URN_1_0 and ROUTER_URN_1_1
     * hold the same text but are written as literals, so they do not follow a change to
     * PREFIX_TNT_1_0 or PREFIX_TNT_1_1.
     */
    static final String PREFIX_SERVICES_1_0 = PREFIX_TNT_1_0 + "services/";
    static final String PREFIX_SERVICES_1_1 = PREFIX_TNT_1_1 + "services/";
    /**
     * Built only from the 1.1 prefix, giving "/bw/inspection/"; no 1.0 variant is declared.
     */
    static final String PREFIX_WSIL = PREFIX_TNT_1_1 + "inspection/";
    
    static final String PREFIX_RESOURCES_1_0 = PREFIX_TNT_1_0 + "resources/";
    static final String PREFIX_RESOURCES_1_1 = PREFIX_TNT_1_1 + "resources/";

    static final String GENERIC_HOST_NAME = "{HOST}";
    static final String GENERIC_ROUTER_URN = "{ROUTER-URN}";
    static final String ROUTER_URN_1_0 = "/tnt/services/";
    static final String ROUTER_URN_1_1 = "/bw/services/";
    /**
     * Port defaults are stored as strings, so numeric use needs Integer.parseInt, for example
     * "9090" to 9090.
     */
    static final String DEFAULT_HTTP_PORT_NO = "9090";
    static final String DEFAULT_HTTPS_PORT_NO = "9091";
    
    /**
     * These schema namespace URIs differ from the final XML Schema ones, so a comparison against
     * the standard namespaces does not match them.
     */
    static final String PRE_CR_SCHEMA_INSTANCE_NAMESPACE = "http://www.w3.org/1999/XMLSchema-instance";
    static final String PRE_CR_SCHEMA_NAMESPACE = "http://www.w3.org/1999/XMLSchema";
    static final String PROPERTY_PART = "part";
    static final String PROPERTY_TYPE = "type";
    static final String PROPERTY_INPUT_ATTACHMENT_BINDINGS = "inputAttachmentBindings";
    static final String PROPERTY_OUTPUT_ATTACHMENT_BINDINGS = "outputAttachmentBindings";
    
    static final String DISPLAY_NAME_KEY_FILE_SINK_LIMIT_HELP = "fileSinkLimitHelp";
    
    static final String CONFIG_VIEW = "Configuration";
    static final String TRANSPORT_VIEW = "Transport";
    static final String ADVANCED_VIEW = "Advanced";
    
    static final String GENERAL_VIEW = "general";
    static final String OUTPUT_ATTACHMENT_POLICY_VIEW = "OutputAttachmentPolicy";
    /**
     * Each view id equals a property key: INPUT_HEADERS_VIEW and OUTPUT_HEADERS_VIEW repeat
     * PARAM_INPUT_HEADERS_MSG and PARAM_OUTPUT_HEADERS_MSG, and the attachment views repeat the
     * PROPERTY_*_ATTACHMENT_BINDINGS strings.
     */
    static final String INPUT_HEADERS_VIEW = "inputHeadersMessage";
    static final String OUTPUT_HEADERS_VIEW = "outputHeadersMessage";
    static final String INPUT_ATTACHMENTS_VIEW = "inputAttachmentBindings";
    static final String OUTPUT_ATTACHMENTS_VIEW = "outputAttachmentBindings";
    static final String WSDL_VIEW = "WsdlSource";
    static final String HTTP_TRANSPORT_VIEW = "HttpView";
    static final String JMS_TRANSPORT_VIEW = "JmsView";
    static final String JNDI_TRANSPORT_VIEW = "JndiView";
    
    /**
     * Context factory classes are named as strings, so none of them has to be on the classpath for
     * this interface to load.
     */
    static final String[] contextFactoryOptions = new String[] {"com.tibco.tibjms.naming.TibjmsInitialContextFactory",
                                                     "weblogic.jndi.WLInitialContextFactory",
                                                     "com.ibm.websphere.naming.WsnInitialContextFactory",
                                                     "com.sun.jndi.fscontext.RefFSContextFactory"
                                                   };

    // start with JMS constants
    static final String XPATH_SEPARATOR = "/";
    static final String JMS_CHANNEL = "jmsChannel";
    /**
     * Evaluates to "sharedChannels/jmsChannel/". Each JMS and JNDI field below appends one name to
     * it, so JMS_TO_DESTINATION_FIELD becomes "sharedChannels/jmsChannel/JMSTo".
     */
    static final String TRANSPORT_PROPERTY_PREFIX = SHARED_CHANNELS + XPATH_SEPARATOR + JMS_CHANNEL + XPATH_SEPARATOR;
    // jms parameters
    static final String JMS_TO_DESTINATION_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSTo";
    static final String JMS_DESTINATION_TYPE_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSDestinationType";
    static final String JMS_REPLY_DESTINATION_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSReplyTo";
    static final String JMS_FAULT_DESTINATION_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSFaultTo";
    static final String JMS_MESSAGE_TYPE_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSMessageType";
    static final String[] JMS_ALLOWED_MESSAGE_TYPES = new String[] {
        "Bytes"
    };

    /**
     * The array order is "queue" first, then "topic".
     */
    static final String[] JMS_DESTINATION_TYPES = new String[] {
        "queue",
        "topic"};

    // jndi parameters
    static final String JMS_NAMING_TEST_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "NamingTest";
    static final String JMS_NAMING_INITIAL_CONTEXT_FACTORY_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "NamingInitialContextFactory";
    static final String JMS_NAMING_URL_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "NamingURL";
    static final String JMS_NAMING_PRINCIPAL_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "NamingPrincipal";
    static final String JMS_NAMING_CREDENTIAL_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "NamingCredential";
    static final String JMS_USER_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSUserName";
    static final String JMS_PASSWORD_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSPassword";

    static final String JMS_CONNECTION_FACTORY_FIELD = TRANSPORT_PROPERTY_PREFIX + "ConnectionFactory";
	
    static final String JMS_CONNECTION_FACTORY_SSL_PASSWORD_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "ConnectionFactorySSLPassword";

    /**
     * These node names do not carry TRANSPORT_PROPERTY_PREFIX. JMS_NAMING_PROPERTY_FIELD through
     * JMS_NAMING_PROPERTIES_VALUE_COL below repeat the same five strings, so a spelling change
     * must be made in both sets.
     */
    public static final String JMS_NAMING_PROPERTIES_NODE =
        	"NamingProperties";
    public static final String JMS_NAMING_PROPERTY_NODE =
        	"NamingProperty";
    public static final String JMS_NAMING_PROPERTIES_NAME_NODE =
        	"NamingPropertyName";
    public static final String JMS_NAMING_PROPERTIES_TYPE_NODE =
        	"NamingPropertyType";
    public static final String JMS_NAMING_PROPERTIES_VALUE_NODE =
        	"NamingPropertyValue";

    static final String JMS_NAMING_PROPERTY_FIELD = "NamingProperty";
    static final String JMS_NAMING_PROPERTIES_FIELD = "NamingProperties";
    static final String JMS_NAMING_PROPERTIES_NAME_COL = "NamingPropertyName";
    static final String JMS_NAMING_PROPERTIES_TYPE_COL = "NamingPropertyType";
    static final String JMS_NAMING_PROPERTIES_VALUE_COL = "NamingPropertyValue";

    static final String JMS_NAMING_VALIDATE_SECURITY_CONTEXT_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSNamingValidateSecurityContext";
    // jms sending properties
    static final String JMS_DELIVERY_MODE_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSDeliveryMode";
    /**
     * The field path ends in "JMSTimeToLive", while the run-time key
     * PARAM_CL_RT_CTX_JMS_EXPIRATION is "JMSExpiration", so the two names do not match.
     */
    static final String JMS_EXPIRATION_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSTimeToLive";
    static final String JMS_PRIORITY_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSPriority";
    static final String JMS_TYPE_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSType";
    static final String JMS_ACKNOWLEDGEMENT_MODE_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSAcknowledgementMode";
    /**
     * DEFAULT_MAX_SESSIONS above holds 1 for this kind of setting.
     */
    static final String JMS_MAX_SESSIONS = TRANSPORT_PROPERTY_PREFIX +
        "JMSMaxSessions";
    static final String JMS_DURABLE = TRANSPORT_PROPERTY_PREFIX + "JMSDurable";
    static final String JMS_DURABLE_NAME = TRANSPORT_PROPERTY_PREFIX + "JMSDurableName";

    // jms trigger properties
    static final String JMS_MESSAGE_SELECTOR_FIELD = TRANSPORT_PROPERTY_PREFIX +
        "JMSMessageSelector";

    // expanded names for frequently used properties
    static final String IS_SHARED_JMS = TRANSPORT_PROPERTY_PREFIX + "shareJms";
    /**
     * Built from the full path "sharedChannels/jmsChannel/shareJms" with the one-argument
     * makeName, so no PLUGIN_NAMESPACE is passed, unlike QN_PARAM_CL_RUN_TIME_CONTEXT.
     */
    static final ExpandedName QN_IS_SHARED_JMS = ExpandedName.makeName(IS_SHARED_JMS);
    /**
     * The context used at run-time for channel connections.
     */
    static final ExpandedName QN_PARAM_CL_RUN_TIME_CONTEXT = ExpandedName.makeName(PLUGIN_NAMESPACE, PARAM_CL_RUN_TIME_CONTEXT);
    /**
     * Also built without a namespace, from the local name "timeout" alone.
     */
    static final ExpandedName QN_PARAM_CL_RT_CTX_TIMEOUT = ExpandedName.makeName(PARAM_CL_RT_CTX_TIMEOUT);
    /**
     * SOAP version that is used for soap binding.
     */
    static final String SOAP_VERSION = "soapVersion";
    
    /**
     * Display strings for the SOAP versions. IBindingConfig gives the same versions as the ints 11
     * and 12, so converting between the two forms needs an explicit mapping.
     */
    static final String SOAP_11 = "SOAP 1.1";
    static final String SOAP_12 = "SOAP 1.2";

}
