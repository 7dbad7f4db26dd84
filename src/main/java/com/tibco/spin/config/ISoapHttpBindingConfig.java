package com.tibco.spin.config;

/**
 * Interface for retrieving information for a wsdl:binding
 * - {@link #isBasicAuthNeeded()}
 */
public interface ISoapHttpBindingConfig extends ISoapBindingConfig {
    /**
     * Is Basic Authentication for HTTP Needed.
     */
    public static final String IS_BASIC_AUTH_NEEDED = ISoapHttpBindingConfig.class.getName()+".is_basic_auth_needed";
    
    /**
     * True when HTTP Basic Authentication is required for this binding.
     */
    boolean isBasicAuthNeeded();
}
