package com.tibco.spin.config.impl;

import com.tibco.spin.config.IBindingConfig;
import com.tibco.spin.config.SingleOpXiUtils;
import com.tibco.spin.config.resolvers.ResolverException;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.utils.TNSCacheUtils;
import com.tibco.spin.utils.WsConstants;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsBinding;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsPort;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.WsService;
import com.tibco.xml.ws.wsdl.helpers.WsNamespaceHelper;

import java.util.HashMap;

/**
 * A binding configuration.
 */
public abstract class XiBindingConfig extends DefaultConfigItem implements IBindingConfig {	

    protected IRepoAgent mEngineResources;

    /**
     * This is the config information associated with this operation
     */
    protected XiNode mConfig = null;

    /**
     * True if and only if this operation is part of the service definition. False otherwise.
     */
    protected boolean mbIsService = true;

	/**
	 * This is the WS binding of this service
	 */
	protected WsBinding mWsBinding = null;

    /**
     * The operation configuration details for each operation name
     */
    protected HashMap mMapOperationName2OperationBindingConfig = new HashMap();

    /**
     * The transport type, <code>WsPortType</code> and SOAP version of this binding.
     */
    protected int mTransportType;
    protected WsPortType mWsPortType;
    /**
     * 11 for SOAP 1.1, 12 for SOAP 1.2, and -1 when the binding has neither.
     */
    protected int mSoapVersion;

    /**
     * Constructs a binding config from the configuration node.
     *
     * @param aSharedResources the engine resources used to resolve the service.
     *
     * @param operationConfig the XiNode holding the service and port configuration.
     *
     */
    public XiBindingConfig(IRepoAgent aSharedResources, XiNode operationConfig, boolean bIsService) {
    	// Each load step looks the port up again from mConfig. The config must name a service and
    	// port that resolve, because loadPortType reads the port without a check.
    	super(WsConstants.UNSPECIFIED_NAME);
        mEngineResources = aSharedResources;
        mConfig = operationConfig;
        mbIsService = bIsService;

        // Load the WSDL information used for finding the WsPortType, Soap and Transport information.
        loadPortType();
        loadSoapVersion();
        loadTransportType();
    }

    /**
     * Constructs a partially empty binding config.
     *
     * @param soapVersion
     * @param wsPortType
     * @param transportType
     * @param attachmentStyle
     */
    public XiBindingConfig(IRepoAgent aSharedResources, int soapVersion, WsPortType wsPortType, int transportType,
			int attachmentStyle) {
    	// wsPortType must not be null. attachmentStyle is not stored, and mConfig and mWsBinding
    	// stay null.
    	super (wsPortType.getName());
    	mTransportType = transportType;
    	mWsPortType = wsPortType;
    	mSoapVersion = soapVersion;
        mEngineResources = aSharedResources;
    }

    /**
     * Constructs a partially empty binding config using the HTTP transport.
     *
     * @param soapVersion
     * @param wsPortType
     */
    public XiBindingConfig(IRepoAgent aSharedResources, int soapVersion, WsPortType wsPortType) {
    	// 101 selects HTTP, matching detectTransportType. The attachment style 1 is not kept.
    	this(aSharedResources, soapVersion, wsPortType, SOAP_HTTP_TRANSPORT, 1);
    }

    /**
     * Constructs a fully initialized binding config.
     *
     * @param wsBinding
     */
    public XiBindingConfig(WsBinding wsBinding) {
    	// On this path mConfig stays null and mbIsService keeps its default of true.
    	super (wsBinding.getName());
    	mWsBinding = wsBinding;

        // Load the WSDL information used for finding the WsPortType, Soap and Transport information.
        loadPortTypeFromBinding();
        loadSoapVersionFromBinding();
        loadTransportTypeFromBinding();
    }

    private void loadPortType() {
        WsPort servicePort = findServicePort();
        WsBinding bndOld = servicePort.getBinding();
        mWsPortType = bndOld.getPortType();               
    }
    
    private void loadSoapVersion() {
        WsPort servicePort = findServicePort();
        WsBinding bnd = servicePort.getBinding();
        mSoapVersion = detectSoapVersion(bnd);
    }

    private void loadTransportType() {
        WsPort servicePort = findServicePort();
        WsBinding bnd = servicePort.getBinding();
        mTransportType = detectTransportType(bnd);
    }

    public WsPortType getPortType() {
    	return mWsPortType;
    }

    public int getSoapVersion() {
    	return mSoapVersion;
    }

    public int getTransportType() {
    	return mTransportType;
    }
    
    private static int detectSoapVersion(WsBinding bnd) {
        // Determine the SOAP version: 11 for SOAP 1.1, 12 for SOAP 1.2
        int detectedSoapVersion = -1;
        // SOAP 1.1 is tested first and wins when both bindings are present.
        if (SoapBindingHelper.getSoapBindingFor(bnd) != null) {
        	detectedSoapVersion = SOAP_VERSION_11;
        } else if (SoapBindingHelper.getSoap12BindingFor(bnd) != null) {
        	detectedSoapVersion = SOAP_VERSION_12;
        }
        return detectedSoapVersion;
    }

    /**
     * Only the two transport URIs below are recognised, for either SOAP version. Any other URI, or
     * a binding with no SOAP binding, gives -1.
     */
    private static int detectTransportType(WsBinding bnd) {
        // Determine the transport type: 101 for HTTP, 102 for JMS
        int detectedTransportType = -1;
        int detectedSoapVersion = detectSoapVersion (bnd);
        if (detectedSoapVersion == SOAP_VERSION_11) {
            // Cannot be null here, because detectSoapVersion returns 11 only when this binding
            // exists.
            String transportIdentifierS = SoapBindingHelper.getSoapBindingFor(bnd).getTransport();
            if ("http://schemas.xmlsoap.org/soap/http".equals(transportIdentifierS)) {
            	detectedTransportType = SOAP_HTTP_TRANSPORT;
            } else if ("http://www.tibco.com/namespaces/ws/2004/soap/binding/JMS".equals(transportIdentifierS)) {
            	detectedTransportType = SOAP_JMS_TRANSPORT;
            }
        } else if (detectedSoapVersion == SOAP_VERSION_12) {
            String transportIdentifier12 = SoapBindingHelper.getSoap12BindingFor(bnd).getTransport();
            if ("http://schemas.xmlsoap.org/soap/http".equals(transportIdentifier12)) {
            	detectedTransportType = SOAP_HTTP_TRANSPORT;
            } else if ("http://www.tibco.com/namespaces/ws/2004/soap/binding/JMS".equals(transportIdentifier12)) {
            	detectedTransportType = SOAP_JMS_TRANSPORT;
            }
        }
        return detectedTransportType;
    }

    /**
     * Finds the service port.
     *
     * @return the WsPort, or null if it can't be found
     */
    private WsPort findServicePort() {
    	WsNamespace nSpace = findNamespace();
        ExpandedName serviceName = findServiceName();
        String portName = SingleOpXiUtils.getString(mConfig, "servicePort");
		// A null namespace, service or port name yields a null port instead of failing.
		WsService service = nSpace != null ? WsNamespaceHelper.getService(nSpace, serviceName.getLocalName()) : null;
		WsPort servicePort = service != null && portName != null ? service.getPort(ExpandedName.makeName(service.getName().getNamespaceURI(), portName)) : null;
    	return servicePort;
    }

    /**
     * Finds the namespace <code>WSNamespace</code> of the current
     * <code>Operation</code>.
     *
     * @return the namespace <code>WSNamespace</code>
     */
    private WsNamespace findNamespace() {
    	ExpandedName serviceName = findServiceName();    	
    	String namespaceUri = serviceName != null ? serviceName.getNamespaceURI() : null;
    	if (namespaceUri == null) {
    		return null;
    	}
		return TNSCacheUtils.getNamespace(mEngineResources, mEngineResources.getWsNamespaceProvider(), namespaceUri);
    }

    /**
     * Finds the service <code>ExpandedName</code> of the current
     * <code>Operation</code>.
     *
     * @return the Service <code>ExpandedName</code>
     */
    private ExpandedName findServiceName() {
    	String serviceName = SingleOpXiUtils.getString(mConfig, "service");
		// An empty name, or one ending in ':' such as a bare prefix "tns:", counts as unset.
		if (serviceName == null || serviceName.length() == 0 || serviceName.endsWith(":")) {
			return null;
		}

		try {
			return mEngineResources.getResourceResolver().resolveQName(serviceName);
		} catch (ResolverException e) {
			// Resolver failures are logged and treated as no service name.
			log.error (e);
			return null;
		}
    }

    private void loadPortTypeFromBinding() {
        mWsPortType = mWsBinding.getPortType();
    }

    private void loadSoapVersionFromBinding() {
        mSoapVersion = detectSoapVersion(mWsBinding);
    }

    private void loadTransportTypeFromBinding() {
        mTransportType = detectTransportType(mWsBinding);
    }
}
