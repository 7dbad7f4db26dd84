/*
 * Holds one policy association: its name, two string references to policy subjects, and four
 * policy references split by direction and by normal versus fault messages. It keeps the XiNode it
 * was built from and uses it only to resolve namespace prefixes, so that node must be non-null for
 * getNamespaceURI to work. Every other member is plain state set by callers.
 */
package com.tibco.spin.soap.security.policy.model;

import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.datamodel.XiNode;

public class SecurityPolicyAssociationModel implements ISecurityPolicyAssociationModel{
    /**
     * Fixed at construction and never replaced, as no setter exists for it.
     */
    private XiNode xiNode;
    private String name; // name of the security-policy-association
    private String securityPolicySubject; // textual ref to security-policy-subject
    /**
     * The four references are independent; any of them stays null if its setter is never called.
     */
    private ISecurityPolicyReferenceModel inboundSecurityPolicyReferenceModel;
    private ISecurityPolicyReferenceModel outboundSecurityPolicyReferenceModel;
    private ISecurityPolicyReferenceModel inboundFaultSecurityPolicyReferenceModel;
    private ISecurityPolicyReferenceModel outboundFaultSecurityPolicyReferenceModel;
    
    /**
     * SecurityPolicyAssociationContainer uses this value, not the name, as the map key when the
     * association is added.
     */
    private String systemSecurityPolicySubject; // textual ref to security-policy-subject
    
    /**
     * The node supplies the namespace lookups; a null node compiles but makes getNamespaceURI
     * throw NullPointerException.
     */
    public SecurityPolicyAssociationModel(XiNode xiNode) {
        super();
        this.xiNode = xiNode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecurityPolicySubject() {
        return securityPolicySubject;
    }

    public void setSecurityPolicySubject(String securityPolicySubject) {
        this.securityPolicySubject = securityPolicySubject;
    }

    public ISecurityPolicyReferenceModel getInboundSecurityPolicyReferenceModel() {
        return inboundSecurityPolicyReferenceModel;
    }

    public void setInboundSecurityPolicyReferenceModel(ISecurityPolicyReferenceModel inboundSecurityPolicyReferenceModel) {
        this.inboundSecurityPolicyReferenceModel = inboundSecurityPolicyReferenceModel;
    }

    public ISecurityPolicyReferenceModel getOutboundSecurityPolicyReferenceModel() {
        return outboundSecurityPolicyReferenceModel;
    }

    public void setOutboundSecurityPolicyReferenceModel(ISecurityPolicyReferenceModel outboundSecurityPolicyReferenceModel) {
        this.outboundSecurityPolicyReferenceModel = outboundSecurityPolicyReferenceModel;
    }

    public ISecurityPolicyReferenceModel getInboundFaultSecurityPolicyReferenceModel() {
        return this.inboundFaultSecurityPolicyReferenceModel;
    }

    public void setInboundFaultSecurityPolicyReferenceModel(ISecurityPolicyReferenceModel secPolRefModel) {
        this.inboundFaultSecurityPolicyReferenceModel = secPolRefModel;
    }

    public ISecurityPolicyReferenceModel getOutboundFaultSecurityPolicyReferenceModel() {
        return this.outboundFaultSecurityPolicyReferenceModel;
    }

    public void setOutboundFaultSecurityPolicyReferenceModel(ISecurityPolicyReferenceModel secPolRefModel) {
        this.outboundFaultSecurityPolicyReferenceModel = secPolRefModel;
    }

    public String getSystemSecurityPolicySubject() {
        return this.systemSecurityPolicySubject;
    }

    public void setSystemSecurityPolicySubject(String systemSecurityPolicySubject) {
        this.systemSecurityPolicySubject = systemSecurityPolicySubject;
    }

    /**
     * Passes the argument straight to the node's prefix lookup; a prefix the node cannot resolve
     * reaches the caller as PrefixNotFoundException.
     */
    public String getNamespaceURI(String prefixedName) throws PrefixToNamespaceResolver.PrefixNotFoundException {
    	try {
    		return this.xiNode.getNamespaceURIForPrefix(prefixedName);    		
    	} catch (PrefixToNamespaceResolver.PrefixNotFoundException pnfExp) {
    		// Rethrown unchanged, so callers see the same exception object the node raised.
    		throw pnfExp;
    	}
    }
}
