/*
 * Builds the SOAP-over-HTTP binding configuration and indexes its operation configs by operation
 * name. The non-WSDL constructor reads one XiNode and registers a single operation, named by its
 * "operation" value, that shares the binding-level SOAP config. The WSDL constructor registers one
 * entry per binding operation, each with its own operation-level SOAP config. getOperation then
 * looks entries up in that map.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.ISoapBindingConfig;
import com.tibco.spin.config.ISoapHttpBindingConfig;
import com.tibco.spin.config.SingleOpXiUtils;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsBinding;
import com.tibco.xml.ws.wsdl.WsOperationReference;

import java.util.Iterator;

/**
 * HTTP binding config for XiNode configs.
 */
public class XiHttpBindingConfig extends XiBindingConfig {

    protected ISoapHttpBindingConfig mSoapHttpBindingConfig = null;

    /**
     * Constructor for non-WSDL.
     * 
     * @param resource
     * @param config
     * @param bIsServiceBinding
     */
    public XiHttpBindingConfig(IRepoAgent resource, XiNode config, boolean bIsServiceBinding) {
        super(resource, config, bIsServiceBinding);
        // This must be created before the operation is registered, because
        // initializeOperationsBindingConfigForSingleOp hands getSoapBinding() to the operation
        // config; swapping these two lines would pass null.
        mSoapHttpBindingConfig = new XiSoapHttpBindingConfig(mConfig);
        initializeOperationsBindingConfigForSingleOp();
    }

    /**
     * Constructor for WSDL.
     * 
     * @param wsBinding
     */
    public XiHttpBindingConfig(WsBinding wsBinding) {
        super(wsBinding);
        mSoapHttpBindingConfig = new XiSoapHttpBindingConfig(wsBinding);
        initializeOperationsBindingConfigForMultipleOp();
    }

    public ISoapBindingConfig getSoapBinding() {
        return mSoapHttpBindingConfig;
    }

    public IOperationBindingConfig getOperation(String strOperationName) {
        return (IOperationBindingConfig) mMapOperationName2OperationBindingConfig.get(strOperationName);
    }

    protected void initializeOperationsBindingConfigForSingleOp() {
        String strOperationName = SingleOpXiUtils.getString(mConfig, "operation");

        OperationBindingConfig operationBinding = new OperationBindingConfig(mEngineResources, mConfig, getSoapBinding());
        mMapOperationName2OperationBindingConfig.put(strOperationName, operationBinding);
    }

    protected void initializeOperationsBindingConfigForMultipleOp() {
        Iterator it = mWsBinding.getOperations();
        while (it.hasNext()) {
            WsOperationReference wsOperationRef = (WsOperationReference) it.next();
            // The map is keyed by the operation's local name only, so callers of getOperation must
            // pass that bare name without a namespace.
            String strOperationName = wsOperationRef.getOperation().getLocalName();

            // A per-operation config lets an operation-level style override the binding's style,
            // falling back to the binding style when the operation declares none.
            XiSoapHttpBindingConfig soapBindingForOp = new XiSoapHttpBindingConfig(mWsBinding, strOperationName);
            OperationBindingConfig operationBinding = new OperationBindingConfig(wsOperationRef, soapBindingForOp);

            mMapOperationName2OperationBindingConfig.put(strOperationName, operationBinding);
        }
    }
}
