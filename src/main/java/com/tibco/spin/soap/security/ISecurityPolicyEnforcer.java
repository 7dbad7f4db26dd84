/*
 * Applies a security policy to a SOAP message held as a DOM Document. enforce receives the
 * incoming message and enforcePostProcessing the outgoing one, each with the policy association
 * and model; failure is signalled by SecurityPolicyEnforcementException.
 */
package com.tibco.spin.soap.security;

import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyModel;

import org.w3c.dom.Document;

/**
 * Implemented by the Security Policy Configuration Instances
 */
public interface ISecurityPolicyEnforcer {

	public void enforce(ISecurityPolicyAssociationModel securityPolicyAssociation, ISecurityPolicyModel securityPolicy, Document incomingSoapMessage) throws SecurityPolicyEnforcementException;
	
	public void enforcePostProcessing(ISecurityPolicyAssociationModel securityPolicyAssociation, ISecurityPolicyModel securityPolicyModel, Document outgoingSoapMessage) throws SecurityPolicyEnforcementException;
	
}
