package com.tibco.spin.config;

import com.tibco.spin.share.IRepoAgent;

/**
 * Extends IServiceImplementationConstants, so the int implementation types are compared against
 * constants defined there.
 */
public interface IServiceImplementationConfig extends IPropertyBag,
        IServiceImplementationConstants {
    /**
     * return the project name
     */
    public String getProjectName();

    /**
     * Returns the implementation type of a given operation.
     */
    public int getOperationImplType(String operation);

    /**
     * Returns the service implementation type
     */
    public int getServiceImplType();

    /**
     * Returns the name of the process implementing the operationName specified
     * 
     * @param operationName
     */
    public String getOperationImplResourceName(String operationName);

    /**
     * Returns the process name implemented for the reply operation.
     * 
     * @param operationName
     */
    public String getOperationReplyImplResourceName(String operationName);

    /**
     * this function returns the filestore path of the process implementing the operationName specified
     * 
     * @param operationName
     */
    public String getOperationImplResourcePath(String operationName);

    /**
     * returns filestore path of service
     */
    public String getServiceImplResourcePath();

    /**
     * Returns the resource name of the service implementation.
     */
    public String getServiceImplResourceName();

    /**
     * This will return the resource provider used in these configs to fetch the resource/information
     */
    public IRepoAgent getResourceProvider();

    /**
     * Returns the path of the partnerLink configuration file.
     */
    public String getPartnerLinkConfigPath();

}
