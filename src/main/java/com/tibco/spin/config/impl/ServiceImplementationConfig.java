/*
 * Records, for one project, which resource implements the service and which resource implements
 * each operation, plus a partner link config path. Operation details live in a DefaultConfigItem
 * used as a map from operation name to OperationDetails. addOperation creates the entry and
 * addOperationReply later adds a reply name to it. The getters return null, or -1 for the type,
 * when no operation of that name was added. The service name, path and type stay null, null and 0
 * until setService is called.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IConfigItem;
import com.tibco.spin.config.IServiceImplementationConfig;
import com.tibco.spin.config.ISoapEngineConfig;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.utils.WsConstants;
import com.tibco.xml.data.primitive.ExpandedName;

public class ServiceImplementationConfig extends DefaultConfigItem implements IServiceImplementationConfig
{
    private IConfigItem operations;
    private IRepoAgent mProvider;
    private ISoapEngineConfig engineConfig;
    private String mServiceName;
    private String mServicePath;
    private int mServiceType;
    private String mProjectName;
    private String partnerLinkConfigPath;

    public ServiceImplementationConfig(String projectName, ISoapEngineConfig engineCfg, IRepoAgent repoAgent)
    {
        // The item's name is the project name made into an ExpandedName.
        super(ExpandedName.makeName(projectName));
        engineConfig = engineCfg;
        // Used only as a map keyed by operation name; its own name is a placeholder constant and
        // never read here.
        operations = new DefaultConfigItem(WsConstants.UNSPECIFIED_NAME);
        mProvider = repoAgent;
        mProjectName = projectName;
    }

    public ISoapEngineConfig getEngineConfig()
    {
        return engineConfig;
    }

    public void setService(String serviceName, String servicePath, int type)
    {
        mServiceName = serviceName;
        mServicePath = servicePath;
        mServiceType = type;
    }

    public void addOperation( String operationName, String opImplName, String opImplPath, int opType)
    {
        // Replaces any earlier entry for the same operation name, which also drops a reply name
        // added before.
        OperationDetails details = new OperationDetails();
        details.name = opImplName;
        details.path = opImplPath;
        details.type = opType;
        operations.put(operationName, details);
    }

    /**
     * Must follow addOperation for the same name; for an unknown name the reply name is silently
     * ignored.
     */
    public void addOperationReply(String operationName, String opReplyImplName)
    {
    	OperationDetails details = (OperationDetails)operations.get(operationName);
    	if (details != null)
    	{
    		details.replyName=opReplyImplName;
    	}
    }
    
    public String getOperationImplResourceName(String operationName)
    {
        OperationDetails details = (OperationDetails)operations.get(operationName);
        if (details != null)
            return details.name;
        else
            return null;
    }
    
    public String getOperationReplyImplResourceName(String operationName)
    {
        OperationDetails details = (OperationDetails)operations.get(operationName);
        if (details != null)
            return details.replyName;
        else
            return null;
    }
       
    public String getOperationImplResourcePath(String operationName)
    {
        OperationDetails details = (OperationDetails)operations.get(operationName);
        {
            if (details != null)
                return details.path;
            else
                return null;
        }
    }

    /**
     * Returns -1 for an unknown operation, so callers can tell it apart from any type actually
     * added.
     */
    public int getOperationImplType(String operationName)
    {
        OperationDetails details = (OperationDetails)operations.get(operationName);
        {
            if (details != null)
                return details.type;
            else
                return -1;
        }
    }

    public String getProjectName()
    {
        return mProjectName;
    }

    public IRepoAgent getResourceProvider()
    {
        return mProvider;
    }
    
    public String getServiceImplResourceName()
    {
        return mServiceName;
    }

    public String getServiceImplResourcePath()
    {
        return mServicePath;
    }
    
    public int getServiceImplType()
    {
        return mServiceType;
    }

    /**
     * Inner, non-static class that bundles what one addOperation call records, plus the reply name
     * set later by addOperationReply.
     */
    class OperationDetails
    {
        public String name;
        public String replyName;
        public String path;
        public int type;
    }

	public void setPartnerLinkConfigPath(String configPath)
	{
		partnerLinkConfigPath = configPath;
		
	}

	@Override
	public String getPartnerLinkConfigPath()
	{
		return partnerLinkConfigPath;
	}
}
