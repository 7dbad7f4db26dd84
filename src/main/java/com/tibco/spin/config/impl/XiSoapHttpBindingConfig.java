package com.tibco.spin.config.impl;

import com.tibco.spin.config.ISoapHttpBindingConfig;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsBinding;

/**
 * Implements ISoapHttpBindingConfig for XiNode configs
 */
public class XiSoapHttpBindingConfig extends XiSoapBindingConfig implements ISoapHttpBindingConfig {

    protected boolean mbIsBasicAuthNeeded = false;

    /**
     * Constructor. For non-WSDL.
     * 
     * @param soapHttpBindingConfig
     */
    public XiSoapHttpBindingConfig(XiNode soapHttpBindingConfig) {
        // Style comes from the node's "operationStyle" value.
        super(soapHttpBindingConfig);
    }

    /**
     * Constructor. For WSDL.
     * 
     * @param wsBinding
     */
    public XiSoapHttpBindingConfig(WsBinding wsBinding) {
        // Style is read from the SOAP 1.1 binding, else from the 1.2 binding.
        super(wsBinding);
    }

    /**
     * Constructor. For WSDL, at the operation level.
     * 
     * @param wsBinding
     * @param operationName
     */
    public XiSoapHttpBindingConfig(WsBinding wsBinding, String operationName) {
        // Style is taken from the named operation first, then from the binding level.
        super(wsBinding, operationName);
    }

    /**
     * 
     * @see com.tibco.spin.config.ISoapHttpBindingConfig#isBasicAuthNeeded()
     */
    public boolean isBasicAuthNeeded() {
        return mbIsBasicAuthNeeded;
    }
}
