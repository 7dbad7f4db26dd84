/*
 * Describes how one operation message (input, output or fault) maps onto SOAP: its body binding, a
 * list of header configs and, for non-WSDL configs, an attachment binding. The non-WSDL
 * constructor takes the direction flags from its caller. It reads the body, headers and
 * attachments from child elements of an XiNode, using the version from its "soapVersion" value.
 * The WSDL constructor derives the direction from the message kind and reads the SOAP 1.1 or 1.2
 * body and the headers through SoapBindingHelper. The getters only return what construction
 * stored.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IAttachmentBindingConfig;
import com.tibco.spin.config.IBodyBindingConfig;
import com.tibco.spin.config.IMessageBindingConfig;
import com.tibco.spin.config.PartConfigList;
import com.tibco.spin.config.SingleOpXiUtils;
import com.tibco.spin.config.SoapHeaderPartConfig;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsNamespaceProvider;
import com.tibco.xml.ws.wsdl.WsOperationMessage;
import com.tibco.xml.ws.wsdl.WsOperationMessageReference;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapBody;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapHeader;
import com.tibco.xml.ws.wsdl.ext.soap12.WsSoapBody_12;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements IMessageBindingConfig for XiNode configs.
 */
public class XiMessageBindingConfig extends DefaultPropertyBag implements IMessageBindingConfig {

    /**
     * Set only by the non-WSDL constructor, together with mEngineResources, mOperationMessage and
     * mstrSoapVersion; the WSDL constructor fills mWsOperationMessageReference instead.
     */
    protected XiNode mConfig = null;
    protected IAttachmentBindingConfig mAttachmentBindingConfig;
    protected IBodyBindingConfig mBodyBindingConfig;
    protected IRepoAgent mEngineResources;
    /**
     * Holds DefaultHeaderConfig instances, built by one of the two constructor paths;
     * getHeaderBindingConfig iterates over it directly.
     */
    protected List mHeaderBinding;
    protected boolean mbFault;
    protected boolean mbInput;
    protected boolean mbOutput;
    protected WsOperationMessage mOperationMessage;
    protected String mstrSoapVersion;
    protected WsOperationMessageReference mWsOperationMessageReference;

    /**
     * Constructor for non-WSDL configs.
     * 
     * @param engineResources
     * @param messageConfig
     *            The config for this message.
     * @param wsOperationMessage
     *            The op message.
     * @param bInput
     *            True if this is for an input; false otherwise.
     * @param bOutput
     *            True if this is for an output; false otherwise.
     * @param bFault
     *            True if this is for a fault; false otherwise.
     */
    public XiMessageBindingConfig(IRepoAgent engineResources, XiNode messageConfig, WsOperationMessage wsOperationMessage, boolean bInput,
            boolean bOutput, boolean bFault) {
        mEngineResources = engineResources;
        mConfig = messageConfig;
        mOperationMessage = wsOperationMessage;
        mbInput = bInput;
        mbOutput = bOutput;
        mbFault = bFault;

        mstrSoapVersion = SingleOpXiUtils.getString(mConfig, "soapVersion");
        // A missing or empty version falls back to "SOAP 1.1", so the header configs built below
        // receive a non-empty version string.
        if ((mstrSoapVersion == null) || (mstrSoapVersion.length() <= 0)) {
            mstrSoapVersion = "SOAP 1.1";
        }

        // These calls run after the direction flags and the version are stored, because each of
        // them reads those fields.
        initBodyBinding();
        initHeaderBinding();
        initAttachmentBinding();
    }

    /**
     * Constructor used for WSDL configs.
     * 
     * @param wsOperationMessageReference
     */
    public XiMessageBindingConfig(WsOperationMessageReference wsOperationMessageReference) {

        mWsOperationMessageReference = wsOperationMessageReference;
        WsMessageKind kind = mWsOperationMessageReference.getMessageKind();
        // A kind other than input, output or fault matches no branch and leaves all three flags at
        // false.
        if (WsMessageKind.INPUT.equals(kind)) {
            mbInput = true;
            mbOutput = false;
            mbFault = false;
        } else if (WsMessageKind.OUTPUT.equals(kind)) {
            mbInput = false;
            mbOutput = true;
            mbFault = false;
        } else if (WsMessageKind.FAULT.equals(kind)) {
            mbInput = false;
            mbOutput = false;
            mbFault = true;
        }
        // No attachment binding is built on this path, so getAttachmentBindingConfig returns null
        // for WSDL-based messages.
        initSoapBodyBinding();
        initHeaderBindingFromSoap();
        finish();
    }

    /**
     * 
     * @see com.tibco.spin.config.IMessageBindingConfig#getAttachmentBindingConfig()
     */
    public IAttachmentBindingConfig getAttachmentBindingConfig() {
        return mAttachmentBindingConfig;
    }

    /**
     * 
     * @see com.tibco.spin.config.IMessageBindingConfig#getBodyBinding()
     */
    public IBodyBindingConfig getBodyBinding() {
        return mBodyBindingConfig;
    }

    /**
     * 
     * @see com.tibco.spin.config.IMessageBindingConfig#getHeaderBindingConfig()
     */
    public Iterator getHeaderBindingConfig() {
        // Each call returns a fresh iterator over the stored list.
        return mHeaderBinding.iterator();
    }

    /**
     * 
     * @see com.tibco.spin.config.IMessageBindingConfig#isFaultMessage()
     */
    public boolean isFaultMessage() {
        return mbFault;
    }

    /**
     * 
     * @see com.tibco.spin.config.IMessageBindingConfig#isInputMessage()
     */
    public boolean isInputMessage() {
        return mbInput;
    }

    /**
     * 
     * @see com.tibco.spin.config.IMessageBindingConfig#isOutputMessage()
     */
    public boolean isOutputMessage() {
        return mbOutput;
    }

    /**
     * Init the body binding.
     */
    private void initBodyBinding() {
        mBodyBindingConfig = new XiBodyBindingConfig(mConfig, mbInput, mbOutput, mbFault);
    }

    /**
     * Init the header binding.
     */
    private void initHeaderBinding() {
        XiNode config = null;
        // A fault message matches neither branch, so a null node is passed on to getHeadersModel.
        if (mbInput) {
            config = SingleOpXiUtils.getChild(mConfig, "inputHeadersMessage");
        } else if (mbOutput) {
            config = SingleOpXiUtils.getChild(mConfig, "outputHeadersMessage");
        }

        // Qualified names in the header config are resolved through the repository's WSDL
        // namespace provider and its prefix-to-namespace map.
        WsNamespaceProvider wsNamespaceProvider = mEngineResources.getWsNamespaceProvider();
        PrefixToNamespaceResolver nsMap = mEngineResources.getResourceResolver().getNamespaceMap();
        List headersModel = new ArrayList();
        getHeadersModel(config, mbInput, mbOutput, mbFault, wsNamespaceProvider, nsMap, headersModel, mstrSoapVersion);

        mHeaderBinding = headersModel;
    }

    /**
     * Get the model for the given header configs.
     * 
     * @param headersConfig
     * @param bInput
     * @param bOutput
     * @param bFault
     * @param wsNamespaceProvider
     * @param nsMap
     * @param headersModelOut
     * @param strSoapVersion
     */
    public static void getHeadersModel(XiNode headersConfig, boolean bInput, boolean bOutput, boolean bFault,
            WsNamespaceProvider wsNamespaceProvider, PrefixToNamespaceResolver nsMap, List headersModelOut, String strSoapVersion) {

        // Results are appended to headersModelOut, which is never cleared here, so it may already
        // hold entries. Undescribed parts are skipped: for example, three parts with one
        // undescribed add two header configs. Every part is cast to SoapHeaderPartConfig.
        PartConfigList partConfigs = PartConfigList.createFromConfig(headersConfig, wsNamespaceProvider, nsMap);
        for (Iterator it = partConfigs.iterator(); it.hasNext();) {
            SoapHeaderPartConfig partConfig = (SoapHeaderPartConfig) it.next();
            if (partConfig.isUndescribed()) {
                continue;
            }
            headersModelOut.add(new DefaultHeaderConfig(strSoapVersion, partConfig, bInput, bOutput, bFault));
        }
    }

    /**
     * Init the attachment binding.
     */
    private void initAttachmentBinding() {
        XiNode config = null;
        // As with the headers, a fault message reads neither child and leaves config null.
        if (mbInput) {
            config = SingleOpXiUtils.getChild(mConfig, "inputAttachmentBindings");
        } else if (mbOutput) {
            config = SingleOpXiUtils.getChild(mConfig, "outputAttachmentBindings");
        }

        // The attachment config is built even when config is null, as it is for fault messages.
        mAttachmentBindingConfig = new XiAttachmentBindingConfig(config);
    }

    /**
     * Init the soap body binding.
     */
    private void initSoapBodyBinding() {

        IBodyBindingConfig bodyBinding = null;

        // The SOAP 1.1 body takes precedence, and the 1.2 body is consulted only when there is
        // none; with neither, the body binding stays null.
        WsSoapBody wsSoapBody = SoapBindingHelper.getSoapBodyFor(mWsOperationMessageReference);
        if (wsSoapBody != null) {
            bodyBinding = new XiBodyBindingConfig(wsSoapBody);
        } else {
            WsSoapBody_12 wsSoapBody12 = SoapBindingHelper.getSoapBodyFor12(mWsOperationMessageReference);
            if (wsSoapBody12 != null) {
                bodyBinding = new XiBodyBindingConfig(wsSoapBody12);
            }
        }
        mBodyBindingConfig = bodyBinding;
    }

    /**
     * Init the header binding from the WSDL operation.
     */
    private void initHeaderBindingFromSoap() {
        List headerBinding = new ArrayList();

        // Headers come from the SOAP 1.1 helper, and the list keeps the order of the returned
        // array.
        WsSoapHeader[] wsSoapHeaders = SoapBindingHelper.getSoapHeadersFor(mWsOperationMessageReference);

        for (int i = 0, size = wsSoapHeaders.length; i < size; i++) {
            WsSoapHeader wsSoapHeader = wsSoapHeaders[i];
            headerBinding.add(new DefaultHeaderConfig(wsSoapHeader));
        }
        mHeaderBinding = headerBinding;
    }

    /**
     * Finish stuff after initializing.
     */
    private void finish() {
    }
}
