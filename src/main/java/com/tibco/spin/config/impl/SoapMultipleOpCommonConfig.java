/*
 * Builds the SOAP configuration for one named wsdl:port. The constructor looks up the service in
 * the given WSDL first and then through the agent's namespace provider, and it throws if the port
 * cannot be resolved. Once the port is known, it picks an HTTP or JMS binding config and address.
 * It then builds a nested port structure holding the location, binding name, binding operations,
 * style, transport, SOAP version and per-operation configs keyed by name. getOperation and
 * getOperations only read that structure, and every fill and build step reads mWsPort, so the port
 * must be resolved before any of them runs.
 */
package com.tibco.spin.config.impl;

import com.tibco.spin.config.IBindingConfig;
import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.address.IServiceAddress;
import com.tibco.spin.config.address.impl.SoapHttpServiceAddress;
import com.tibco.spin.config.address.impl.SoapJmsServiceAddress;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.wsdl.BindingOperation;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsBinding;
import com.tibco.xml.ws.wsdl.WsExtensionElement;
import com.tibco.xml.ws.wsdl.WsNamespace;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationReference;
import com.tibco.xml.ws.wsdl.WsPort;
import com.tibco.xml.ws.wsdl.WsPortType;
import com.tibco.xml.ws.wsdl.WsService;
import com.tibco.xml.ws.wsdl.WsWsdl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides the common initialisation logic for SOAP configurations
 * built from a wsdl:port, such as {@link SoapMultipleOpRequestConfig}.
 * 
 */
public class SoapMultipleOpCommonConfig extends AbstractSoapServiceConfig 
{

	protected ExpandedName mServiceName;
	protected String mPortName;
	protected WsWsdl wsdl;
	protected WsPort mWsPort;
	
	/**
	 * Set as the last step of the constructor; holds the port, binding and portType layers that
	 * the operation lookups walk through.
	 */
	protected SinglePortSpecificConfiguration portTypeBinding;
	/**
	 * Passed unchanged to every SingleOperationSpecificConfiguration; it is null when the
	 * four-argument request constructor is used.
	 */
	protected SoapMultipleOpRequestConfig.ExtensionDetailsProvider provider;

	/**
	 * The SOAP 1.1 and SOAP 1.2 address elements; the location attribute below has no namespace.
	 */
	public static final ExpandedName ADDRESS_EXPANDED_NAME = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/","address");
    public static final ExpandedName ADDRESS_12_EXPANDED_NAME = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap12/","address");
	public static final ExpandedName LOCATION_EXPANDED_NAME = ExpandedName.makeName("location");
	
	public static final ExpandedName BINDING_EXPANDED_NAME = ExpandedName.makeName("http://schemas.xmlsoap.org/wsdl/soap/","binding");
	public static final ExpandedName STYLE_EXPANDED_NAME = ExpandedName.makeName("style");
	public static final ExpandedName TRANSPORT_EXPANDED_NAME = ExpandedName.makeName("transport");
	
	
	
	public SoapMultipleOpCommonConfig(ExpandedName serviceName, String portName, IRepoAgent agent, WsWsdl wsdl, SoapMultipleOpRequestConfig.ExtensionDetailsProvider extensionDetailsProvider) throws IllegalArgumentException 
	{
		super(serviceName, agent);
		this.provider = extensionDetailsProvider;
		this.mServiceName = serviceName;
		this.mPortName = portName;
		this.wsdl = wsdl;
		if (serviceName != null
				&& portName != null) 
		{
			WsService service = null;
			if (wsdl != null) {
				service = wsdl.getService(serviceName);
			}
			// The shared namespace is searched only when the WSDL is null or does not declare the
			// service; the lookup uses the service name's namespace URI.
			if (service == null) {//check in shared resources
				WsNamespace namespace = agent.getWsNamespaceProvider().getNamespace(serviceName.getNamespaceURI());
				if(namespace != null)
					service = namespace.getService(serviceName.getLocalName());
			}
			if(service != null)
				mWsPort=service.getPort(ExpandedName.makeName(service.getName().getNamespaceURI(), mPortName));
		}
		// This also catches a null service name or port name, since mWsPort then stays unset.
		if (mWsPort == null)
            throw new IllegalArgumentException("invalid configuration, " +
            		"unable to get the wsdl:port");

		// Order matters: the binding config and address read mWsPort, and buildPortConfiguration
		// calls getSOAPVersion, which reads it too.
		fillBindingConfig();
		fillAddressConfig();
	    portTypeBinding = buildPortConfiguration(mWsPort);
	}
	
	 public WsWsdl getWsdl() {
		return wsdl;
	}

	/**
     * Fill the Binding Config Information according to the binding of the wsdl:port
     * 
     * <ol>
     * <li>Fill HTTP Binding Config Information</li>
     * <li>Fill Jms Binding Config Information</li>
     * </ol>
     */
    protected void  fillBindingConfig() {
    	WsBinding binding = mWsPort.getBinding();
        
        //<0> reset

        bindingConfig = null;
        
        //<A> fill HTTP Binding Config

        if (hasHttpEndpoint()) {
            // HTTP is tested first, so a binding that reports both transports gets the HTTP
            // config; if it reports neither, bindingConfig stays null.
            bindingConfig = new XiHttpBindingConfig(binding);
        }

        // <B> fill Jms Binding

        else if (hasJmsEndpoint()) {
        	bindingConfig = new XiJmsBindingConfig(binding);
        }
    }
    
    /**
     * Fill the Address Information according to the binding of the wsdl:port
     * 
     * <ol>
     * <li>Fill HTTP Endpoint Address</li>
     * <li>Fill Jms Endpoint Address</li>
     * </ol>
     */
    protected void  fillAddressConfig() {
    	//<0> reset

        serviceAddress = null;
        
        //<A> fill HTTP Endpoint Address

        if (hasHttpEndpoint()) {
        	serviceAddress = new SoapHttpServiceAddress(mWsPort);
        }

        else if (hasJmsEndpoint()) {
        	// isService() is virtual here, so the request subclass passes false even though this
        	// code runs in the parent constructor.
        	serviceAddress = new SoapJmsServiceAddress(mEngineResources,mWsPort, isService());
        }
    }
    
    public IBindingConfig getBindingConfig() {
    	return bindingConfig;
    }

	public IServiceAddress getAddress() {
		return serviceAddress;
	}

	/**
	 * Overridden to return false by the request configuration.
	 */
	public boolean isService() {
		return true;
	}
	
	protected boolean hasHttpEndpoint() {
		WsBinding binding = mWsPort.getBinding();
		return SoapBindingHelper.hasHttpBinding(binding);
	}

	protected boolean hasJmsEndpoint() {
		WsBinding binding = mWsPort.getBinding();
		return SoapBindingHelper.hasJmsBinding(binding);
	}
	
	public String getServiceDescriptionVersion() {
	    return "WSDL 1.1";
	}

	public String getSOAPVersion() {
		WsBinding binding = mWsPort.getBinding();
		// The SOAP 1.1 binding wins if both are present; null means neither was found, and the
		// port structure then defaults to "SOAP 1.1".
		if (SoapBindingHelper.getSoapBindingFor(binding) != null) {
			return "SOAP 1.1";
		}
		else if (SoapBindingHelper.getSoap12BindingFor(binding) != null) {
			return "SOAP 1.2";
		}
		return null;
	}

	public IOperationConfig getOperation(String operationName) {
		if (portTypeBinding == null)
			return null;
		// Operation configs live three levels down: port, then binding, then portType.
		SinglePortTypeSpecificConfiguration pt = portTypeBinding.singleBindingSpecificConfiguration.singlePortTypeSpecificConfiguration;

		// The key is the name each operation config reports; an unknown name gives null. The cast
		// is needed because the map is raw.
		final Object operationConfiguration = pt.listSingleOperationSpecificConfiguration.get(operationName);
		return (IOperationConfig)operationConfiguration;
	}
	
	public Iterator getOperations() {
	    // Values come out in HashMap order, not in WSDL declaration order.
	    return portTypeBinding.singleBindingSpecificConfiguration.singlePortTypeSpecificConfiguration.listSingleOperationSpecificConfiguration.values().iterator();
	}

	private SinglePortSpecificConfiguration buildPortConfiguration(WsPort port) {

		SinglePortSpecificConfiguration spsc = new SinglePortSpecificConfiguration();

		spsc.portName = port.getLocalName();

//	 Get the Location of the Service
        WsExtensionElement extensionElement = port.getExtensionElement(ADDRESS_EXPANDED_NAME);
        // Falls back to the SOAP 1.2 address when no SOAP 1.1 address is present.
        if (extensionElement == null)
        	extensionElement = port.getExtensionElement(ADDRESS_12_EXPANDED_NAME);
		spsc.location = extensionElement.getContent().getAttribute(LOCATION_EXPANDED_NAME).getStringValue();

		fillBindingSpecificConfiguration(port, spsc);
		return spsc;
	}


	private void fillBindingSpecificConfiguration(WsPort port, SinglePortSpecificConfiguration spsc) {

		spsc.singleBindingSpecificConfiguration = new SingleBindingSpecificConfiguration();

		WsBinding binding = port.getBinding();

		spsc.singleBindingSpecificConfiguration.bindingName = binding.getName();

//	 List binding Operations
        for (Iterator iter = binding.getOperations(); iter.hasNext();) {
        		WsOperation wsOperation = ((WsOperationReference)iter.next()).getOperation();
            
            BindingOperation operation = new BindingOperation(binding, wsOperation);
            
        	spsc.singleBindingSpecificConfiguration.listBindingOperations.add(operation);
        }
        
//	 Get the Style and the transport of the Service
        WsExtensionElement extensionElement = port.getExtensionElement(BINDING_EXPANDED_NAME);
        // The SOAP 1.1 binding element is looked up on the port itself; if it is absent, style and
        // transport stay unset.
        if (extensionElement != null) {
        	
        	spsc.singleBindingSpecificConfiguration.style = extensionElement.getContent().getAttribute(STYLE_EXPANDED_NAME).getStringValue();

        	spsc.singleBindingSpecificConfiguration.transportIdentification= extensionElement.getContent().getAttribute(TRANSPORT_EXPANDED_NAME).getStringValue();
        }

//      set soapVersion
        String soapVersion = getSOAPVersion();
        // For example, when getSOAPVersion finds neither binding it returns null, and "SOAP 1.1"
        // is stored.
        spsc.singleBindingSpecificConfiguration.soapVersion = soapVersion != null ? soapVersion : "SOAP 1.1";
        
        
//		Fill portType specific informations
		SinglePortTypeSpecificConfiguration pt = new SinglePortTypeSpecificConfiguration();
		spsc.singleBindingSpecificConfiguration.singlePortTypeSpecificConfiguration = pt;
		
		fillPortTypeSpecificConfiguration(binding, pt, spsc.singleBindingSpecificConfiguration.listBindingOperations);
		
	}
	
	private void fillPortTypeSpecificConfiguration(WsBinding binding, SinglePortTypeSpecificConfiguration pt, List listBindingOperations) {

		WsPortType portType = binding.getPortType();

        pt.wsPortTypeName = portType.getName();
        pt.listSingleOperationSpecificConfiguration = new HashMap();
        
     // fill operation Information
        Iterator operationsIter = portType.getOperations();
        
        if(operationsIter != null){
        	for (; operationsIter.hasNext();) {
        		WsOperation operation = (WsOperation)operationsIter.next();
            // Null when a portType operation has no matching binding operation; that null is
            // passed into the operation config as is.
            BindingOperation bindingOperation = findBindingOperation(listBindingOperations, operation);
            SingleOperationSpecificConfiguration operationspecificconfiguration = new SingleOperationSpecificConfiguration(mEngineResources, bindingOperation, provider);
        		// Entries are keyed by operation name, so a later operation with the same name
        		// replaces the earlier one.
        		pt.listSingleOperationSpecificConfiguration.put(operationspecificconfiguration.getOperationName(),operationspecificconfiguration);
        	}
        }	
	}
	
	protected SingleServiceSpecificConfiguration constructSingleServiceSpecificConfiguration() {
		return new SingleServiceSpecificConfiguration();
	}

	/**
	 * Linear scan using equals on the portType operation; the first match is returned, and null if
	 * none matches.
	 */
	private BindingOperation findBindingOperation(List listBindingOperations, WsOperation operation) {

		BindingOperation bindingOperation = null;

		for (int i = 0; i < listBindingOperations.size(); i++) {
			bindingOperation = (BindingOperation)listBindingOperations.get(i);
			if (((Object) bindingOperation.getOperation()).equals(operation)) {
				return bindingOperation;
			}
		}
		return null;
	}
}
