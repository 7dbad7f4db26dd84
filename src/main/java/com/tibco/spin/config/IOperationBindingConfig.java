package com.tibco.spin.config;

import com.tibco.xml.ws.wsdl.WsMessageKind;

/**
 * SOAP binding of a single operation; the SOAPAction value and its need flag are kept separate.
 */
public interface IOperationBindingConfig extends IConfigItem {
	public final static String SOAPACTION =
		IOperationBindingConfig.class.getName() + ".soapaction";
	public final static String IS_SOAPACTION_NEEDED =
		IOperationBindingConfig.class.getName() + ".is_soapaction_needed";
	public final static String SOAP_BINDING_CONFIG =
		IOperationBindingConfig.class.getName() + ".soap_binding_config";
	public final static String MESSAGE_BINDING_CONFIG =
		IOperationBindingConfig.class.getName() + ".message_binding_config";

	/**
	* Returns the SOAPAction URI to use for the SOAP/HTTP binding.
	*/
	public String getSoapAction();

	/**
	* Boolean indicating whether a SOAPAction is needed.
	*/
	public boolean isSoapActionNeeded();

	public ISoapBindingConfig getSoapBinding();
	/**
	 * Returns an array because a WSDL operation can declare several faults of one kind.
	 */
	public IMessageBindingConfig[] getMessages(WsMessageKind messageKind);

}
