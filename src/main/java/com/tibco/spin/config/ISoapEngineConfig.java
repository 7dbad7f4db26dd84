package com.tibco.spin.config;

import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.soap.security.policy.model.IPolicySubject;
import com.tibco.xml.data.primitive.ExpandedName;

import java.util.List;

/**
 * Context for the soap activity/event  source. This encapsulates the the mapping
 * between various services and their implementation.
 */
public interface ISoapEngineConfig extends IConfigItem {

    /**
     * Add a service mapping context for use by the event source.
     * A wsdl:service may have mulitple port implementations.
     * @param serviceConfig is used as the mapping filter
     * @param serviceImpl is the mapped implementation for serviceConfig
     * @throws SoapServiceConfigurationException if there as an illegal mix of configuration
     *          between the serviceConfig and serviceImpl
     */
    void addService(ISoapServiceConfig serviceConfig, IServiceImplementationConfig serviceImpl)
    throws SoapServiceConfigurationException;

    /**
     * Drops the mapping that addService added for this service configuration.
     */
    void removeService(ISoapServiceConfig serviceConfig);

    /**
     * Return the mapped services
     * given the {@link ExpandedName} for an eligible service port
     * @param portName (traditionally known as serviceport) to be mapped
     * @return the list of mapped services
     */
    List getServices(ExpandedName portName);

    /**
     * Returns the implementation that addService paired with serviceConfig.
     */
    IServiceImplementationConfig getServiceImplementation(ISoapServiceConfig serviceConfig);

    /**
     * Looks up mapped services by service name rather than by port name.
     */
    List getServices(String serviceName);

    /**
     * Same kind of object as the resource provider key in IServiceImplementationConstants.
     */
    IRepoAgent getResourceProvider();
    
    /**
     * Resolves a policy subject model from its policy URI.
     */
    IPolicySubject lookupPolicySubjectModel(String policyUri);
}
