package com.tibco.spin.soap.processors.context;

/**
 * SecurityContext is meant to carry security tokens that were identified in soapheaders.
 * The implementation context could then later use this information as needed.
 *  
 * information in this context is both a refelction of the security needs specified in the service
 * metadata (WSDL) as well as runtime parameters. ( runtime SOAP message security headers)
 *
 */

public class SecurityContext extends InnerContext {
    /**
     * The keys fall into four groups: authentication and signature, each by username/password or
     * by certificate. Each group has a HAS_ flag telling whether any of its values are present.
     */
    public static final String EXPOSE_SECURITY_CONTEXT = "EXPOSE_SECURITY_CONTEXT";
    //
    // User/Password based authentication tokens
    //
    /**
     * Set to indicate if there is at least some username/password information available
     */
    public static final String HAS_AUTHENTICATION_CONTEXT = "HAS_AUTHENTICATION_CONTEXT";

    /**
     * Set to indicate that there is a username available from authenticationContext
     */
    public static final String HAS_AUTHENTICATION_USERNAME = "HAS_AUTHENTICATION_USERNAME";
    /*
     * Name of the authentication user
     */
    public static final String AUTHENTICATION_USERNAME = "AUTHENTICATION_USERNAME";
    /*
     * Password of the authentication user (if available)
     */
    public static final String AUTHENTICATION_PASSWORD = "AUTHENTICATION_PASSWORD";
    /*
     * Password type of the authentication password
     */
    public static final String AUTHENTICATION_PASSWORD_TYPE = "AUTHENTICATION_PASSWORD_TYPE";
    /*
     * Nonce for the password
     */
    public static final String AUTHENTICATION_NONCE = "AUTHENTICATION_NONCE";

    //
    // Certificate based authentication tokens
    //

    /**
     * Set to indicate if there is at least some certificate information available
     */
    public static final String HAS_AUTHENTICATION_CERTIFICATE = "HAS_AUTHENTICATION_CERTIFICATE";
    /*
     * Binary content of the certificate
     */
    public static final String AUTHENTICATION_BINARY  = "AUTHENTICATION_BINARY";	
    /*
     * Subject distinguished name of the certificate
     */
    public static final String AUTHENTICATION_CERT_SUBJ_DN = "AUTHENTICATION_CERT_SUBJ_DN";	
    /*
     * Issuer distinguished name of the certificate
     */
    public static final String AUTHENTICATION_CERT_ISSUER_DN = "AUTHENTICATION_CERT_ISSUER_DN";	
    /*
     * Serial number  of the certificate
     */
    public static final String AUTHENTICATION_CERT_SERIAL_NO = "AUTHENTICATION_CERT_SERIAL_NO";	
    //
    // User/Password based signature tokens
    //
    /**
     * Set to indicate if there is at least some username/password information available
     */
    public static final String HAS_SIGNATURE_CONTEXT = "HAS_SIGNATURE_CONTEXT";

    /**
     * Set to indicate that there is a username available from the signature context
     */
    public static final String HAS_SIGNATURE_USERNAME = "HAS_SIGNATURE_USERNAME";
    /*
     * Name of the signature user
     */
    public static final String SIGNATURE_USERNAME = "SIGNATURE_USERNAME";
    /*
     * Password of the signature user (if available)
     */
    public static final String SIGNATURE_PASSWORD = "SIGNATURE_PASSWORD";
    /*
     * Password type of the signature password
     */
    public static final String SIGNATURE_PASSWORD_TYPE = "SIGNATURE_PASSWORD_TYPE";
    /*
     * Nonce for the password
     */
    public static final String SIGNATURE_NONCE = "SIGNATURE_NONCE";

    //
    // Certificate based signature tokens
    //

    /**
     * Set to indicate if there is at least some certificate information available
     */
    public static final String HAS_SIGNATURE_CERTIFICATE = "HAS_SIGNATURE_CERTIFICATE";
    /*
     * Binary content of the certificate
     */
    public static final String SIGNATURE_BINARY  = "SIGNATURE_CERTIFICATE_BINARY";	
    /*
     * Subject distinguished name of the certificate
     */
    public static final String SIGNATURE_CERT_SUBJ_DN = "SIGNATURE_CERT_SUBJ_DN";	
    /*
     * Issuer distinguished name of the certificate
     */
    public static final String SIGNATURE_CERT_ISSUER_DN = "SIGNATURE_CERT_ISSUER_DN";	
    /*
     * Serial number  of the certificate
     */
    public static final String SIGNATURE_CERT_SERIAL_NO = "SIGNATURE_CERT_SERIAL_NO";	

	/**
	 * Scope id 1011 is the one MessageContext uses to store and find this context. The no-argument
	 * constructor is what newInstance in getOrCreateScope needs if it has to create one.
	 */
	public SecurityContext (){
        super (1011);
    }
}
