package com.tibco.spin.config;

import com.tibco.xml.ws.wsdl.WsMessageKind;

/**
 * Interface for retrieving information for a wsdl:binding/wsdl:operation
 * - retrieve soap action, if that exists
 * - retrieve the soap binding settings
 */
public interface ISoapOperationConfig extends IConfigItem {

    /**
     * soapaction:
     */
    public static final String SOAPACTION = ISoapOperationConfig.class.getName()+".soapaction";
    /**
     * Keys are prefixed with this interface's class name so they stay distinct from the keys of
     * other config interfaces.
     */
    public static final String IS_SOAPACTION_NEEDED = ISoapOperationConfig.class.getName()+".is_soapaction_needed";
    public static final String SOAP_BINDING_CONFIG = ISoapOperationConfig.class.getName()+".soap_binding_config";
    public static final String MESSAGE_BINDING_CONFIG = ISoapOperationConfig.class.getName()+".message_binding_config";
    
    /**
     * Receive the soap action to be used.
     * @return the soap action
     */
    String getSoapAction();

    /**
     * uses the wsdl_soap_action as defined in
     * the wsdl binding.
     */
    boolean isSoapActionNeeded();
    
    /**
     * Binding-level settings, such as the style, that apply to this operation.
     */
    ISoapBindingConfig getSoapBinding();
    
    /**
     * Returns an array because one message kind may carry several message bindings.
     */
    IMessageBindingConfig[] getMessages(WsMessageKind kind);
}
