/*
 * Contract for a source that supplies the loaded security policy model: one container of policy
 * subjects and one container of policy associations.
 */
package com.tibco.spin.soap.security.policy;

import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationContainer;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicySubjectContainer;

public interface ISecurityPolicyModelLoader {

	public ISecurityPolicySubjectContainer getSecurityPolicyContainer();

	public ISecurityPolicyAssociationContainer getSecurityPolicyAssociationContainer();
}
