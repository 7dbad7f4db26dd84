/*
 * Holds the SOAP body settings for one direction of an operation (document or RPC style, literal
 * or encoded use, and body namespace) so callers can read them without going back to the binding.
 * The values are either given directly to the first constructor, or derived by the second
 * constructor from a BindingOperation for its input or output message. Setters can change them
 * afterwards.
 */
package com.tibco.spin.wsdl;

import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessageReference;

public class SoftBoundOperation {

    private WsOperation operation;
    private boolean documentStyle, literalUse;
    private String bodyNamespace;

    public SoftBoundOperation(WsOperation operation, boolean documentStyle, boolean literalUse) {
        this.operation = operation;
        // No body namespace is known when the settings are given directly.
        this.bodyNamespace = null;
        this.documentStyle = documentStyle;
        this.literalUse = literalUse;
    }

    /**
     * Values are read from WsdlHelper only when the operation has a binding and that binding binds
     * the chosen message. Otherwise the fields keep their defaults, so isRpcStyle returns true,
     * isLiteralUse returns false and getBodyNamespace returns null.
     */
    public SoftBoundOperation(BindingOperation bindingOperation, boolean isInput) {
        this.operation = bindingOperation.getOperation();
        WsOperationMessageReference omRef = null;
        if (bindingOperation.getBinding() != null) {
            if (isInput)
                omRef = SoapBindingHelper.getBoundInputMessageFor(bindingOperation);
            else
                omRef = SoapBindingHelper.getBoundOutputMessageFor(bindingOperation);
        }
        
        if (omRef != null) {
            this.bodyNamespace = WsdlHelper.getBodyNamespace(bindingOperation,isInput);
            this.documentStyle = WsdlHelper.isDocumentOriented(bindingOperation);
            this.literalUse = WsdlHelper.isLiteralBody(bindingOperation,isInput);
        }
    }

    /**
     * @return Returns the operation.
     */
    public WsOperation getAbstractOperation() {
        return operation;
    }
    /**
     * @param operation The operation to set.
     */
    public void setAbstractOperation(WsOperation operation) {
        this.operation = operation;
    }
    /**
     * @return Returns whether the operation is not document style.
     */
    public boolean isRpcStyle() {
        // Derived from documentStyle; there is no separate RPC field.
        return !documentStyle;
    }
    /**
     * @return Returns the documentStyle.
     */
    public boolean isDocumentStyle() {
        return documentStyle;
    }
    /**
     * @param documentStyle The documentStyle to set.
     */
    public void setDocumentStyle(boolean documentStyle) {
        this.documentStyle = documentStyle;
    }
    /**
     * @return Returns the literalUse.
     */
    public boolean isLiteralUse() {
        return literalUse;
    }
    /**
     * @param encoded The literalUse to set.
     */
    public void setLiteralUse(boolean encoded) {
        // The argument is stored as literalUse, so passing true means literal use despite the
        // parameter's name.
        this.literalUse = encoded;
    }
    /**
     * @return Returns the bodyNamespace.
     */
    public String getBodyNamespace() {
        return bodyNamespace;
    }
    /**
     * @param bodyNamespace The bodyNamespace to set.
     */
    public void setBodyNamespace(String bodyNamespace) {
        // An empty namespace is stored as null, so "no namespace" reads the same whichever way it
        // was given.
        if (bodyNamespace != null && bodyNamespace.length() == 0)
            this.bodyNamespace = null;
        else
            this.bodyNamespace = bodyNamespace;
    }
}
