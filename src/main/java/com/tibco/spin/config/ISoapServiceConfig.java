package com.tibco.spin.config;

import com.tibco.spin.config.address.IServiceAddress;
import com.tibco.spin.config.impl.SoapEngineConfig;
import com.tibco.spin.schema.SecurityContextPolicy;

import java.util.Iterator;

/**
 * A single port level definition of wsdl:service
 */
public interface ISoapServiceConfig extends IConfigItem {

    /**
     * Compare getServiceDescriptionVersion against these constants, not against literals typed
     * elsewhere.
     */
    static final String WSDL_11 = "WSDL 1.1";
    static final String WSDL_20 = "WSDL 2.0";

    IBindingConfig getBindingConfig();
    IServiceAddress getAddress();
    String getSOAPVersion();

    /**
     * @return true as we support service level definitions for this engine configuration
     */
    boolean isService();

    /**
     * Currently support WSDL versions are:
     * <ul>
     *      <li>ISoapServiceConfig.WSDL_11
     *      <li>ISoapServiceConfig.WSDL_20
     * </ul>
     * @return one of the current supported WSDL versions
     */
    String getServiceDescriptionVersion();

    /**
     * Raw Iterator over this port's operations, so its elements are untyped and must be cast.
     */
    Iterator getOperations();

    /**
     * Looks up one operation by its name.
     */
    IOperationConfig getOperation(String operationName);
    
    SoapEngineConfig getSoapEngineConfig();
    
    SecurityContextPolicy getSecurityContextPolicy();
    
    SecurityContextPolicy getSecurityContextPolicy(String contextName);
    
    String getAttachmentStyle();
}
