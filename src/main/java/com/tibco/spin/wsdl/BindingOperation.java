/*
 * Pairs an abstract WSDL operation with the binding it is used through, and records which SOAP
 * version that binding uses. The constructor sets both fields and then resolves the version once.
 * A SOAP 1.1 binding extension gives SOAP_11, a SOAP 1.2 one gives SOAP_12, and with neither the
 * SOAP_11 default stays. A null binding marks the operation as abstract.
 */
package com.tibco.spin.wsdl;

import com.tibco.spin.utils.WsConstants;
import com.tibco.xml.ws.wsdl.WsBinding;
import com.tibco.xml.ws.wsdl.WsOperation;

public class BindingOperation {

    protected WsBinding binding;
    protected WsOperation operation;

    protected String strVersion = WsConstants.SOAP_11;

    /**
     * @return Returns the binding.
     */
    public WsBinding getBinding() {
        return binding;
    }

    /**
     * @return Returns the operation.
     */
    public WsOperation getOperation() {
        return operation;
    }

    /**
     * @return Returns the strVersion.
     */
    public String getSoapVersion() {
        return strVersion;
    }

    public boolean isAbstract() {
        return binding == null;
    }

    /**
     * @param binding The binding to set.
     */
    public void setBinding(WsBinding binding) {
        // Does not re-run resolveSoapVersion, so getSoapVersion keeps the value found for the
        // binding passed to the constructor.
        this.binding = binding;
    }

    public BindingOperation(WsBinding binding, WsOperation operation) {
        super();
        setBinding(binding);
        this.operation = operation;
        resolveSoapVersion();
    }

    private void resolveSoapVersion() {
        // SOAP 1.1 is checked first, so a binding carrying both extensions reports SOAP_11.
        if (SoapBindingHelper.getSoapBindingFor(binding) != null) {
            this.strVersion = WsConstants.SOAP_11;
        } else if (SoapBindingHelper.getSoap12BindingFor(binding) != null) {
            this.strVersion = WsConstants.SOAP_12;
        }
    }

}
