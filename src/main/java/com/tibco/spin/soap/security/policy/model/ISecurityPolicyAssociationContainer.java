/*
 * Declares a store of policy associations that can be looked up, listed, added and removed by a
 * string key.
 */
package com.tibco.spin.soap.security.policy.model;

import java.util.HashMap;

public interface ISecurityPolicyAssociationContainer {
    public ISecurityPolicyAssociationModel getPolicyAssociation(String name);
    public HashMap getPolicyAssociations();
    public void addPolicyAssociation(ISecurityPolicyAssociationModel policyAssociation);
    public void removePolicyAssociation(String name);
}
