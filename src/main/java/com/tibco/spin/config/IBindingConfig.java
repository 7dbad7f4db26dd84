package com.tibco.spin.config;

import com.tibco.xml.ws.wsdl.WsPortType;

public interface IBindingConfig extends IConfigItem {
	/**
	 * Binding kind is 1, while transports use the separate range 101 to 104.
	 */
	public final static int SOAP_BINDING = 1;
	public final static int SOAP_HTTP_TRANSPORT = 101;
	public final static int SOAP_JMS_TRANSPORT = 102;
	public final static int SOAP_RV_TRANSPORT = 103;
    public final static int SOAP_LOCAL_TRANSPORT = 104;
    
    /**
     * Versions as ints, e.g. 11 for SOAP 1.1, not the "SOAP 1.1" display strings.
     */
    public final static int SOAP_VERSION_11 = 11;
    public final static int SOAP_VERSION_12 = 12;

	/**
	 * Keys are prefixed by this interface's class name, so moving or renaming it breaks maps that
	 * were filled with the old keys.
	 */
	public final static String PORT_TYPE =
		IBindingConfig.class.getName() + ".port_type";
	public final static String TRANSPORT_TYPE =
		IBindingConfig.class.getName() + ".transport_type";
	public final static String SOAP_VERSION =
		IBindingConfig.class.getName() + ".soap_version";
	public final static String SOAP_BINDING_VALUE =
		IBindingConfig.class.getName() + ".soap_binding";
	public final static String OPERATION_BINDING =
		IBindingConfig.class.getName() + ".operation_binding";

	public WsPortType getPortType();

	/**
	 * Compare the result against the SOAP_*_TRANSPORT constants.
	 */
	public int getTransportType();

	/**
	 * Returns the SOAP version of this binding.
	 * 
	 * @return One of the SOAP_VERSION_* constants defined in this interface.
	 */
	public int getSoapVersion();

	/**
	 * Returns the SOAP specifics bound to this particular binding
	 * @return ISoapBindingConfig
	 */
	ISoapBindingConfig getSoapBinding();
}
