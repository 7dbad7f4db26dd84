/*
 * Keeps policy associations in a map whose keys are their system policy subjects.
 */
package com.tibco.spin.soap.security.policy.model;

import java.util.HashMap;

public class SecurityPolicyAssociationContainer implements ISecurityPolicyAssociationContainer{
    private HashMap policyAssociations = new HashMap();
    
    public ISecurityPolicyAssociationModel getPolicyAssociation(String name) {
        return (ISecurityPolicyAssociationModel)this.policyAssociations.get(name);
    }

    public HashMap getPolicyAssociations() {
        return this.policyAssociations;
    }

    public void addPolicyAssociation(ISecurityPolicyAssociationModel policyAssociation) {
        // The key is read once, at insertion: set the system policy subject before adding, since
        // changing it later does not move the entry, and an association with the same key replaces
        // the old one.
        this.policyAssociations.put(policyAssociation.getSystemSecurityPolicySubject(), policyAssociation);
    }

    public void removePolicyAssociation(String name) {
        this.policyAssociations.remove(name);
    }

}
