package com.tibco.spin.config.impl;

import com.tibco.spin.config.ISoapBindingConfig;
import com.tibco.spin.config.SingleOpXiUtils;
import com.tibco.spin.utils.WsConstants;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsBinding;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBinding;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBinding_12;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapStyle_12;

/**
 * Implements ISoapBindingConfig for XiNode configs.
 */
public class XiSoapBindingConfig extends DefaultConfigItem implements ISoapBindingConfig {

    protected XiNode mConfig = null;
    protected WsBinding mWsBinding = null;
    protected int mStyle;

    /**
     * Constructor. Used with non-WSDL configs.
     * 
     * @param soapBindingConfig
     */
    public XiSoapBindingConfig(XiNode soapBindingConfig) {
        // Non-WSDL configs carry no binding name, so the placeholder name is used.
        super(WsConstants.UNSPECIFIED_NAME);
        mConfig = soapBindingConfig;
        initStyleFromConfig();
    }

    /**
     * Constructor. Used with WSDL
     * 
     * @param wsBinding
     */
    public XiSoapBindingConfig(WsBinding wsBinding) {
        super(wsBinding.getName());
        mWsBinding = wsBinding;
        initStyleFromBinding();
    }

    /**
     * Constructor. Used with WSDL.
     * 
     * @param wsBinding
     * @param operationName
     */
    public XiSoapBindingConfig(WsBinding wsBinding, String operationName) {
        super(wsBinding.getName());
        mWsBinding = wsBinding;
        // Style is resolved per operation, falling back to the binding style.
        initStyleForOperation(operationName);
    }

    /**
     * 
     * @see com.tibco.spin.config.ISoapBindingConfig#getStyle()
     */
    public int getStyle() {
        return mStyle;
    }

    /**
     * Init the binding stuff when we're dealing with non-WSDL.
     * Style codes: 0 unspecified (STYLE_NONE, an index into STYLES), 1 document, 2 rpc.
     */
    private void initStyleFromConfig() {
        String strStyle = SingleOpXiUtils.getString(mConfig, "operationStyle");

        // Matching ignores case, so "Document" and "RPC" count; a missing value leaves STYLE_NONE.
        int iStyle = STYLE_NONE;
        if (strStyle != null) {
            if ("document".equalsIgnoreCase(strStyle)) {
                iStyle = 1;
            } else if ("rpc".equalsIgnoreCase(strStyle)) {
                iStyle = 2;
            }
        }
        mStyle = iStyle;
    }

    /**
     * Init the binding stuff when we're dealing with WSDL.
     */
    private void initStyleFromBinding() {
        WsSoapStyle wsStyle = null;
        int iStyle = STYLE_NONE;

        // A SOAP 1.1 binding takes precedence; the 1.2 binding is read only when there is none.
        // With neither, or with an unknown style, the result is STYLE_NONE.
        WsSoapBinding wsSoapBinding = SoapBindingHelper.getSoapBindingFor(mWsBinding);
        if (wsSoapBinding != null) {
            wsStyle = wsSoapBinding.getStyle();
            if (WsSoapStyle.DOCUMENT.equals(wsStyle)) {
                iStyle = 1;
            } else if (WsSoapStyle.RPC.equals(wsStyle)) {
                iStyle = 2;
            }
        } else {
            WsSoapBinding_12 wsSoapBinding12 = SoapBindingHelper.getSoap12BindingFor(mWsBinding);
            if (wsSoapBinding12 != null) {
                WsSoapStyle wsStyle12 = wsSoapBinding12.getStyle();
                if (WsSoapStyle_12.DOCUMENT.equals(wsStyle12)) {
                    iStyle = 1;
                } else if (WsSoapStyle_12.RPC.equals(wsStyle12)) {
                    iStyle = 2;
                }
            }
        }
        mStyle = iStyle;
    }

    /**
     * Init the stuff for the operation level in WSDL.
     */
    private void initStyleForOperation(String operationName) {
        WsSoapStyle wsStyle = null;
        int iStyle = STYLE_NONE;

        // Precedence: the style on the operation reference, then the SOAP operation style, then
        // the binding level. NONE counts as missing at each step.
        wsStyle = SoapBindingHelper.getSoapOperationStyleFor(SoapBindingHelper.getOperationReference(mWsBinding, operationName));

        if ((wsStyle == null) || (wsStyle == WsSoapStyle.NONE)) {
            // get from the soap op
            wsStyle = SoapBindingHelper.getSoapOperationStyle(mWsBinding, operationName);
            if ((wsStyle == null) || (wsStyle == WsSoapStyle.NONE)) {
                // default is binding level
                initStyleFromBinding();
                return;
            }
        }
        SoapBindingHelper.getSoapBindingFor(mWsBinding);

        // Any style other than document or rpc also falls back to the binding level, which then
        // sets mStyle itself.
        if (WsSoapStyle.DOCUMENT.equals(wsStyle)) {
            iStyle = 1;
        } else if (WsSoapStyle.RPC.equals(wsStyle)) {
            iStyle = 2;
        } else {
            // default is binding level
            initStyleFromBinding();
            return;
        }
        mStyle = iStyle;
    }
}
