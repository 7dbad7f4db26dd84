/*
 * Holds the name and policy type of a policy; SecurityPolicyModel inherits both fields from it,
 * and both stay null until set.
 */
package com.tibco.spin.soap.security.policy.model;

public class PolicyModel implements IPolicyModel{
    private String name;
    private String policyType;
    
    /**
     * returns the name of the policy
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }
}
