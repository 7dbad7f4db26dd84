package com.tibco.spin.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Names of the system properties read by the SOAP plugin, and helpers to read them.
 * Every property may be given either with the "com.tibco.plugin.soap." prefix
 * or with the "bw.plugin.soap." alias.
 */
public class Policy implements CommonConstants {
    // Config prefixes
    static final public String       prefix                                             = "com.tibco.plugin.soap.";
    /**
     * Used to cut the prefix off a name in getAltName; for "com.tibco.plugin.soap." this is 22.
     */
    static final public int          PREFIX_LENGTH                                      = prefix.length ( );
    static final public String       alias                                              = "bw.plugin.soap.";
    /**
     * For "bw.plugin.soap." this is 15, the length cut off an aliased name in getAltName.
     */
    static final public int          ALIAS_LENGTH                                       = alias.length ( );
    // Config properties
    static final public String USE_HOST_HEADER_FROM_CONFIG_PROPERTY                = prefix + "httpHeader.host.useFromConfig";
    static final public String TRACE_SCHEMA_PROPERTY                               = prefix + "trace.schema";
    static final public String TRACE_INBOUND_PROPERTY                              = prefix + "trace.inbound";
    static final public String TRACE_OUTBOUND_PROPERTY                             = prefix + "trace.outbound";
    static final public String TRACE_FILENAME_PROPERTY                             = prefix + "trace.filename";
    static final public String TRACE_PRETTY_PROPERTY                               = prefix + "trace.pretty";
    static final public String TRACE_STDOUT_PROPERTY                               = prefix + "trace.stdout";
    static final public String AXIS_ATTACHMENT_INBOUND_PROPERTY                    = prefix + "axis.attachment.inbound";
    static final public String AXIS_ATTACHMENT_OUTBOUND_PROPERTY                   = prefix + "axis.attachment.outbound";
    static final public String ENABLE_SOAPCONSOLE_PROPERTY                         = prefix + "soapconsole";
    static final public String BOOST_PERFORMANCE_PROPERTY                          = prefix + "performanceMode";
    static final public String DEBUG_PROPERTY                                      = prefix + "debug";
    static final public String DEBUG_SECURITY_PROPERTY                             = prefix + "security.debug";
    static final public String DEBUG_STACK_PROPERTY                                = prefix + "debug.stack";
    static final public String DEBUG_TODO_PROPERTY                                 = prefix + "debug.todo";
    // Properties for Feature enabling.
    static final public String USE_WSDL_FOR_MISSING_NAMESPACE                      = prefix + "processors.useWsdlNamespaceForMissingNamespace";
    static final public String USE_SCHEMA_FOR_MISSING_NAMESPACE                    = prefix + "processors.useSchemaNamespaceForMissingNamespace";
    static final public String DOC_ENCODED_MICROSOFT_STYLE                         = prefix + "processors.docEncodedMSStyle";
    static final public String DOC_ENCODED_SOAP11_STYLE                            = prefix + "processors.docEncodedSoap11Style";
    static final public String DEBUG_ARRAYTYPE_PROPERTY                            = prefix + "debug.arrayType";
    static final public String SOAP_REQUEST_NO_INPUT_VALIDATION_PROPERTY           = prefix + "SOAPSendReceiveActivity.NoInputValidation";
    static final public String SOAP_REQUEST_NO_OUTPUT_VALIDATION_PROPERTY          = prefix + "SOAPSendReceiveActivity.NoOutputValidation";
    static final public String RETRIEVE_RESOURCE_IGNORE_INPUT_HOST_FOR_IMPORT_LOCS_PROPERTY = prefix + "RetrieveResources.IgnoreInputHostForImportLocations";
    static final public String RETRIEVE_RESOURCE_IGNORE_INPUT_HOST_FOR_WSIL_PROPERTY = prefix + "RetrieveResources.IgnoreInputHostForWsil";
    static final public String SOAP_REQUEST_NO_PARTSWISE_BODY_PROPERTY = prefix + "SOAPSendReceiveActivity.NoPartswiseBodyBinding";

    static final public String CUSTOM_INBOUND_PROCESSORS                           = prefix + "processors.inbound";
    static final public String CUSTOM_OUTBOUND_PROCESSORS                          = prefix + "processors.outbound";
	// security setting
    static final public String DEFAULT_CLIENT_CERT_FILE           = prefix + "ssl.defaultClientCertFile";
    static final public String DEFAULT_TRUST_STORE_FOLDER         = prefix + "ssl.defaultTructStoreFolder";
    static final public String DEFAULT_CLIENT_CERT_TYPE           = prefix + "ssl.defaultClientCertType";
    static final public String DEFAULT_CLIENT_CERT_PASSWORD       = prefix + "ssl.defaultClientCertPassword";
    static final public String DEFAULT_PROXY_HOST                  = prefix + "ssl.defaultProxyHost";
    static final public String DEFAULT_PROXY_PORT                  = prefix + "ssl.defaultProxyPort";
    static final public String DEFAULT_PROXY_AUTH_REALM            = prefix + "ssl.defaultProxyAuthRealm";
    static final public String DEFAULT_PROXY_USER                  = prefix + "ssl.defaultProxyUser";
    static final public String DEFAULT_PROXY_PASSWORD              = prefix + "ssl.defaultProxyPassword";
    // ws-security policy
    static final public String WS_SECURITY_POLICY_IGNORE_SECURITY_TOKEN_REFERRENCE = "ws.security.policy.ignore.security.token.referrence";
    static final public String WS_SECURITY_POLICY_USE_DIRECT_SECURITY_TOKEN_REFERECE_MODE = "ws.security.policy.use.direct.security.token.reference.mode";
    static final public String PROPERTY_SOAP_URI_ENCODING_52_COMPATIBLE = alias + "uriEncoding.52compatible";
    /**
     * "bw.plugin.soapfault." does not start with the alias "bw.plugin.soap." because the next
     * character is "f", not ".", so this name has no alternative form.
     */
    static final public String PROPERTY_SOAP_FAULT_DETAIL_ALLOW_MULTIPLE_CHILDS = "bw.plugin.soapfault.detail.allowmultiplechildren";
    static final public String PROPERTY_SOAP_FAULT_12_STRUCTURE = alias + "soap12fault.structure";
    static final public String PROPERTY_SOAP_WS_I_COMPLIANCE_REQUIRED = alias + "ws-i-compliance";
    static final public String MAKE_SOAP_HEADERS_OPTIONAL = alias + "headers.optional";
	
    /**
     * Keyed by the name the caller asked for, and holding only non-null values. Once a value is
     * cached, later changes to that system property are not seen.
     */
    private static Map propertyCache = Collections.synchronizedMap(new HashMap());

	static public boolean isDebugging ( ) { return isSet( DEBUG_PROPERTY ); }

	
    /**
     * Gets alternate name by replacing first "com.tibco.plugin.soap." with "bw.plugin.soap.", if starting with the former; and reverse.
     * @param name The original name with his alternative
     */
	public static String getAltName(String name) {
		if (name.startsWith(alias)) {
			StringBuffer sb = new StringBuffer();
			sb.append(prefix);
			sb.append(name.substring(ALIAS_LENGTH));
			return sb.toString();
		} else if (name.startsWith(prefix)) {
			StringBuffer sb = new StringBuffer();
			sb.append(alias);
			sb.append(name.substring(PREFIX_LENGTH));
			return sb.toString();
		}
		return name;
	}
    /**
     * Create a Stream appending to the file named by the value of a property.
     * The file is created if it does not exist.
     * @param property The full property name to be searched
     * @return the stream, or null if the property is not set or the file is not writable
     */
	public static PrintStream getFileStream(String property) throws IOException {
		// Goes through getProperty, so the file name may be set under either the prefix or the
		// alias.
		String filename = Policy.getProperty(property);
		if (filename == null)
			return null;
		File file = new File(filename);
		// createNewFile can throw an IOException, for instance when the parent folder does not
		// exist.
		if (!file.exists())
			file.createNewFile();
		// A directory or a read-only file yields null rather than an exception.
		if (!file.isFile() || !file.canWrite())
			return null;
		FileOutputStream fos = new FileOutputStream(filename, true /*append*/);
		// The caller owns the returned stream and must close it.
		PrintStream ps = new PrintStream(fos);
		return ps;
	}
    /**
     * Retrieves a property value.
     * @param key The name of the property
     * @return the property value from jvm settings if exists
     */
    private static String readSystemProperty ( final String key ) {
    	return System.getProperty ( key );
    }
    /**
     * Get a property value. 
     * It will look for a system property with this name. 
     * If not found, it looks for the alternative name given by getAltName.
     * Found values are cached.
     * If nothing is found return null.
     * @param key The name of the property
     * @return the property value or null
     */
    public static String getProperty ( final String key ) {
        // A missing property is never cached, so every call for it reads the system properties
        // again.
        String value = (String) propertyCache.get ( key );
        if ( value == null ) {
            // Get the value
        	value = readSystemProperty ( key );
        	// Still nothing try the alternative name
        	if (value == null) {
        		// Only one alternative is tried. For a name with neither prefix nor alias,
        		// getAltName returns the same key, so the same property is read twice.
        		value = readSystemProperty ( getAltName ( key ) );
        	}
            if ( value != null ) {
                // Stored under the key the caller asked for, even when the value came from the
                // alternative name.
                propertyCache.put ( key, value );
            }

        }
        return value;
    }
    /**
     * Return a positive answer only if the property exist and it is set to "true"
     * @param key The name of the property
     * @return true if the property is set to "true"
     */
    public static boolean isSet ( String key ) {
        String value = getProperty ( key );
        // The comparison ignores case, so "TRUE" counts, while "yes", "1" or an unset property
        // give false.
        return value != null && "true".equals( value.toLowerCase ( ) );
    }
}
