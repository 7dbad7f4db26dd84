/*
 * Declares one policy association: its name, a textual reference to a policy subject, a system
 * policy subject, and four policy references, one each for inbound and outbound messages and for
 * inbound and outbound faults. It also maps a namespace prefix to its namespace URI, and callers
 * must handle PrefixNotFoundException when the prefix is not bound.
 */
package com.tibco.spin.soap.security.policy.model;

import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;

public interface ISecurityPolicyAssociationModel {
    public String getName();
    public void setName(String name);

    /**
     * A plain string reference; nothing declared here turns it into a subject object.
     */
    public String getSecurityPolicySubject();
    public void setSecurityPolicySubject(String securityPolicySubject);
    
    public ISecurityPolicyReferenceModel getInboundSecurityPolicyReferenceModel();
    public void setInboundSecurityPolicyReferenceModel(ISecurityPolicyReferenceModel secPolRefModel);

    public ISecurityPolicyReferenceModel getOutboundSecurityPolicyReferenceModel();
    public void setOutboundSecurityPolicyReferenceModel(ISecurityPolicyReferenceModel secPolRefModel);
    
    public ISecurityPolicyReferenceModel getInboundFaultSecurityPolicyReferenceModel();
    public void setInboundFaultSecurityPolicyReferenceModel(ISecurityPolicyReferenceModel secPolRefModel);

    public ISecurityPolicyReferenceModel getOutboundFaultSecurityPolicyReferenceModel();
    public void setOutboundFaultSecurityPolicyReferenceModel(ISecurityPolicyReferenceModel secPolRefModel);

    // getter and setter for the system security policy subject
    public String getSystemSecurityPolicySubject();
    public void setSystemSecurityPolicySubject(String systemSecurityPolicySubject);
    
    // look up the namespace URI bound to the given prefix
    public String getNamespaceURI(String prefix) throws PrefixToNamespaceResolver.PrefixNotFoundException;
}
