package com.tibco.spin.soap.processors.context;

import com.tibco.spin.config.IServiceImplementationConfig;
import com.tibco.spin.config.IServiceImplementationConstants;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.IDataProvider;

/**
 * Scope holding the per-operation implementation settings, which are copied from the config when
 * constructed, plus data handlers and flags that are set later.
 */
public class ImplementationContext extends InnerContext implements IServiceImplementationConstants {

    /**
     * Variable names in this scope. Lookups are exact and case-sensitive, and the literals below
     * mix cases (for example "serviceResourceName" and "OperationResourceName").
     */
    private static final String DATA_PROVIDER = "dataProvider";
    private static final String DATA_CONSUMER = "dataConsumer";
    private static final String CONTEXT_PROVIDER = "contextProvider";
    private static final String CONTEXT_CONSUMER = "contextConsumer";
    private static final String CONTEXT_SEPARATION_NEEDED = "contextSeperationNeeded";
    
    private IServiceImplementationConfig config; 
    private IRepoAgent resourceProvider;
    
    /**
     * Every value is read from config once, here. Operation-level values are looked up by
     * wsdlOperationName, and later config changes are visible only through getConfig.
     */
    public ImplementationContext(IServiceImplementationConfig config, String wsdlOperationName) throws InvalidContext {
        super(1015);
        this.config = config;
        // A null String returned by config is stored as is, and the matching getter then returns
        // null.
        setProjectName(config.getProjectName()); 
        setServiceResourceName(config.getServiceImplResourceName()); 
        setServiceResourcePath(config.getServiceImplResourcePath()); 
        setServiceResourceType(config.getServiceImplType()); 
        setOperationResourceName(config.getOperationImplResourceName(wsdlOperationName)); 
        setOperationReplyResourceName(config.getOperationReplyImplResourceName(wsdlOperationName)); 
        setOperationResourcePath(config.getOperationImplResourcePath(wsdlOperationName)); 
        setOperationResourceType(config.getOperationImplType(wsdlOperationName)); 
        setPartnerLinkConfigPath(config.getPartnerLinkConfigPath());
        // Kept as a field rather than a context variable, so getVariable does not see it.
        this.resourceProvider = config.getResourceProvider();
    }
  
    public IServiceImplementationConfig getConfig() {
        return config;
    }

        
    /**
     * Gets the current ContextConsumer
     * @return the ContextConsumer
     */
    public IDataConsumer getContextDataConsumer() throws InvalidContext{
        // The constructor does not set the four data handler keys, so a getter called before its
        // setter throws InvalidContextVariableName. The stored value is checked only against
        // IDataHandler before this cast.
        return (IDataConsumer)getDataHandlerValue(CONTEXT_CONSUMER);
    }

    /**
     * Sets the current ContextConsumer
     * @param value the ContextConsumer
     */
    public void setContextDataConsumer(IDataConsumer value) throws InvalidContext{
        setValue(CONTEXT_CONSUMER, value);
    }

    /**
     * Gets the current ContextProvider
     * @return the ContextProvider
     */
    public IDataProvider getContextDataProvider() throws InvalidContext{
        return (IDataProvider)getDataHandlerValue(CONTEXT_PROVIDER);
    }
    
    /**
     * Sets the current ContextProvider
     * @param value the ContextProvider
     */
    public void setContextDataProvider(IDataProvider value)  throws InvalidContext{

        setValue(CONTEXT_PROVIDER, value);
    }

    /**
     * Gets the current BusinessDataConsumer
     * @return the BusinessDataConsumer
     */
    public IDataConsumer getBusinessDataConsumer() throws InvalidContext{
        return (IDataConsumer)getDataHandlerValue(DATA_CONSUMER);
    }

    /**
     * Sets the current BusinessDataConsumer
     * @param value the BusinessDataConsumer
     */
    public void setBusinessDataConsumer(IDataConsumer value)  throws InvalidContext{

        setValue(DATA_CONSUMER, value);
    }

    /**
     * Gets the current BusinessDataProvider
     * @return the BusinessDataProvider
     */
    public IDataProvider getBusinessDataProvider() throws InvalidContext{
        return (IDataProvider)getDataHandlerValue(DATA_PROVIDER);
    }
    
    /**
     * Sets the current BusinessDataProvider
     * @param value the BusinessDataProvider
     */
    public void setBusinessDataProvider(IDataProvider value)  throws InvalidContext{

        setValue(DATA_PROVIDER, value);
    }
    
    /**
     * Gets the name of the project
     * @return the project name
     */
    public String getProjectName() throws InvalidContext{
        return getStringValue("projectName");
    }

    /**
     * Sets the name of the project
     * @param value the project name
     */
    public void setProjectName(String value)  throws InvalidContext{

        setValue("projectName", value);
    }
    

    /**
     * Gets the type of the Service resource
     * @return the resource type
     */
    public int getServiceResourceType() throws InvalidContext{
        // Always present after construction, because the constructor sets it from an int.
        return getIntValue("serviceResourceType");
    }
    
    /**
     * Sets the type of the Service resource
     * @param value the resource type
     */
    public void setServiceResourceType(int value) throws InvalidContext{
        setValue("serviceResourceType", value);
    }

    /**
     * Gets the type of the Operation resource
     * @return the resource type
     */
    public int geOperationtResourceType() throws InvalidContext{
        return getIntValue("OperationResourceType");
    }
    
    /**
     * Sets the type of the Operation resource
     * @param value the resource type
     */
    public void setOperationResourceType(int value) throws InvalidContext{
        setValue("OperationResourceType", value);
    }
    
    
    /**
     * Gets the name of the Service resource
     * @return the resource name
     */
    public String getServiceResourceName() throws InvalidContext{
        return getStringValue("serviceResourceName");
    }
    
    /**
     * Sets the name of the Service resource
     * @param value the resource name
     */
    public void setServiceResourceName(String value) throws InvalidContext{
        setValue("serviceResourceName", value);
    }

    /**
     * Gets the path of the Service resource
     * @return the resource path
     */
    public String getServiceResourcePath() throws InvalidContext{
        return getStringValue("serviceResourcePath");
    }
    
    /**
     * Sets the path of the Service resource
     * @param value the resource path
     */
    public void setServiceResourcePath(String value)  throws InvalidContext{
        setValue("serviceResourcePath", value);
    }
    

    /**
     * Gets the name of the demarcation Operation resource
     * @return the resource name
     */
    public String getOperationResourceName() throws InvalidContext{
        return getStringValue("OperationResourceName");
    }
    
    /**
     * Sets the name of the demarcation Operation resource
     * @param value the resource name
     */
    public void setOperationResourceName(String value) throws InvalidContext{
        setValue("OperationResourceName", value);
    }

    /**
     * Gets the name of the demarcation Operation resource reply
     * @return the resource name
     */
    public String getOperationReplyResourceName() throws InvalidContext{
        return getStringValue("OperationReplyResourceName");
    }
    
    /**
     * Sets the name of the demarcation Operation resource  reply
     * @param value the resource name
     */
    public void setOperationReplyResourceName(String value) throws InvalidContext{
        setValue("OperationReplyResourceName", value);
    }
    
    /**
     * Gets the path of the demarcation Operation resource
     * @return the resource path
     */
    public String getOperationResourcePath() throws InvalidContext {
        return getStringValue("OperationResourcePath");
    }
    
    /**
     * Sets the path of the demarcation Operation resource
     * @param value the resource path
     */
    public void setOperationResourcePath(String value)  throws InvalidContext{
        setValue("OperationResourcePath", value);
    }
    
    /**
     * Get the resource provider
     * @return the resource provider
     */
    public IRepoAgent getResourceProvider() { return resourceProvider; }
    public void setResourceProvider(IRepoAgent resolver) { this.resourceProvider = resolver; }
    /**
     * Not set by the constructor, so calling this before setContextSeparationNeeded throws
     * InvalidContextVariableName.
     */
    public boolean isContextSeparationNeeded() throws InvalidContext {
        return getBooleanValue(CONTEXT_SEPARATION_NEEDED);
    }
    public void setContextSeparationNeeded(boolean value) throws InvalidContext {
        setValue(CONTEXT_SEPARATION_NEEDED, value);
    }


    /**
     * Gets the partner link config path
     * @return the Partner Link Config Path
     */
    public String getPartnerLinkConfigPath() throws InvalidContext  {
        return getStringValue("PartnerLinkConfigPath");
    }
    
    
    public void setPartnerLinkConfigPath(String value) throws InvalidContext {
        setValue("PartnerLinkConfigPath", value);
    }

}
