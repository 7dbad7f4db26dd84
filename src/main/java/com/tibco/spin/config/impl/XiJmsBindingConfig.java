/*
 * Builds the SOAP-over-JMS binding configuration with the same shape as the HTTP variant: one
 * binding-level SOAP config plus a map from operation name to operation config. For a non-WSDL
 * XiNode, only the operation named by its "operation" value is registered, and it shares the
 * binding-level config. For a WSDL binding, every operation is registered with its own
 * XiSoapJmsBindingConfig, so its style is resolved per operation.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.ISoapBindingConfig;
import com.tibco.spin.config.SingleOpXiUtils;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsBinding;
import com.tibco.xml.ws.wsdl.WsOperationReference;

import java.util.Iterator;

/**
 * JMS binding config for XiNode configs.
 */
public class XiJmsBindingConfig extends XiBindingConfig {

    protected ISoapBindingConfig mSoapJmsBindingConfig = null;

    /**
     * Constructor used with non-WSDL configs.
     * 
     * @param resource
     * @param config
     * @param bIsService
     */
    public XiJmsBindingConfig(IRepoAgent resource, XiNode config, boolean bIsService) {
        super(resource, config, bIsService);
        // This must run before initializeOperationsBindingConfigForSingleOp, which passes
        // getSoapBinding() into the operation config.
        mSoapJmsBindingConfig = new XiSoapJmsBindingConfig(mConfig, XiSoapJmsBindingConfig.EVENT_SOURCE_XINODE_PREFIX);
        initializeOperationsBindingConfigForSingleOp();
    }

    /**
     * Constructor used with WSDL configs.
     * 
     * @param wsBinding
     */
    public XiJmsBindingConfig(WsBinding wsBinding) {
        super(wsBinding);
        mSoapJmsBindingConfig = new XiSoapJmsBindingConfig(wsBinding);
        initializeOperationsBindingConfigForMultipleOp();
    }

    /**
     * 
     * @see com.tibco.spin.config.IBindingConfig#getOperation(java.lang.String)
     */
    public IOperationBindingConfig getOperation(String strOperationName) {
        // The names are the operation local names used when the map was filled, or the single
        // "operation" value in the non-WSDL case.
        return (IOperationBindingConfig) mMapOperationName2OperationBindingConfig.get(strOperationName);
    }

    /**
     * 
     * @see com.tibco.spin.config.IBindingConfig#getSoapBinding()
     */
    public ISoapBindingConfig getSoapBinding() {
        return mSoapJmsBindingConfig;
    }

    /**
     * Init the operation binding config for the single op case.
     */
    protected void initializeOperationsBindingConfigForSingleOp() {
        // The non-WSDL form has exactly one operation; its name comes from the config node rather
        // than from a WSDL binding.
        String strOperationName = SingleOpXiUtils.getString(mConfig, "operation");

        OperationBindingConfig operationBinding = new OperationBindingConfig(mEngineResources, mConfig, getSoapBinding());
        mMapOperationName2OperationBindingConfig.put(strOperationName, operationBinding);
    }

    /**
     * Init the operation binding config for the multiple op case.
     */
    protected void initializeOperationsBindingConfigForMultipleOp() {

        Iterator it = mWsBinding.getOperations();
        while (it.hasNext()) {
            WsOperationReference wsOperationRef = (WsOperationReference) it.next();
            String strOperationName = wsOperationRef.getOperation().getLocalName();
            // Passing the operation name lets the SOAP config prefer the operation's declared
            // style over the binding-level style.
            XiSoapJmsBindingConfig soapBindingForOp = new XiSoapJmsBindingConfig(mWsBinding, strOperationName);
            OperationBindingConfig operationBinding = new OperationBindingConfig(wsOperationRef, soapBindingForOp);

            mMapOperationName2OperationBindingConfig.put(strOperationName, operationBinding);
        }
    }
}
