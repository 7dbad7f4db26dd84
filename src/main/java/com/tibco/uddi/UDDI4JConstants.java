/*
 * Holds string constants used across the package. The tModel keys are paired with key names for
 * categorizing WSDL-described entries in a UDDI registry. The system property names are read by
 * TIBCOSOAPTransport on each send. The remaining entries are short literals naming a protocol and
 * WSDL element kinds.
 */
package com.tibco.uddi;

public class UDDI4JConstants {

    /**
     * The tModel constants have no access modifier, so only classes in com.tibco.uddi can read
     * them. Each KEYNAME string sits beside the key it names.
     */
    static final String WSDL_ENTITY_TYPE_TMODELKEY = "uuid:6e090afa-33e5-36eb-81b7-1ca18373f457";
    static final String WSDL_ENTITY_TYPE_KEYNAME = "WSDL entity type";

    static final String XML_NAMESPACE_TMODELKEY = "uuid:d01987d1-ab2e-3013-9be2-2a66eb99d824";
    static final String XML_NAMESPACE_KEYNAME = "XML namespace";

    static final String WSDL_PORTTYPE_REFERENCE_TMODELKEY = "uuid:082b0851-25d8-303c-b332-f24a6d53e38e";
    static final String WSDL_PORTTYPE_REFERENCE_KEYNAME = "WSDL portType reference";

    static final String UDDI_TYPES_TMODELKEY = "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4";
    static final String UDDI_TYPES_KEYNAME = "uddi-org:types";

    static final String PROTOCOL_CATEGORIZATION_TMODELKEY = "uuid:4dc74177-7806-34d9-aecd-33c57dc3a865";
    static final String PROTOCOL_CATEGORIZATION_KEYNAME = "protocol";

    static final String TRANSPORT_CATEGORIZATION_TMODELKEY = "uuid:e5c43936-86e4-37bf-8196-1d04b35c0099";
    static final String TRANSPORT_CATEGORIZATION_KEYNAME = "transport";

    static final String XML_LOCAL_NAME_TMODELKEY = "uuid:2ec65201-9109-3919-9bec-c9dbefcaccf6";
    static final String XML_LOCAL_NAME_KEYNAME = "XML local name";

    //System Properties
    public static final String UDDI_TRUSTED_ROOT_CERTS_FOLDER = "trustedRootCertFolder";
    public static final String UDDI_TRUSTED_ROOT_CERTS_LIST = "trustedRootCertList";
    /**
     * TIBCOSOAPTransport sets a proxy only when both proxyHost and proxyPort are non-empty. It
     * passes proxyPort through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException during send.
     */
    public static final String UDDI_PROXY_HOST = "proxyHost";
    public static final String UDDI_PROXY_PORT = "proxyPort";
    public static final String UDDI_PROXY_USER = "proxyUser";
    public static final String UDDI_PROXY_PASSWORD = "proxyPassword";
    /**
     * On https requests, isAdminMode must equal "true" exactly for the transport to use
     * certificates chosen by serverKey. Otherwise a non-empty trustedRootCertFolder supplies the
     * trusted certificates.
     */
    public static final String UDDI_IS_ADMIN_MODE = "isAdminMode";
    public static final String UDDI_SERVER_KEY = "serverKey";

    //Protocols
    public static final String UDDI_HTTPS = "https";

    public static final String PORT_TYPE = "portType";
    public static final String BINDING = "binding";
    public static final String WSDL_SPEC = "wsdlSpec";
    public static final String SERVICE = "service";
}
