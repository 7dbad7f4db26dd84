/*
 * Holds a named subject that refers to a policy by name, may carry a policy model, and nests child
 * subjects in a map keyed by their names. The policy name and the policy model are set separately,
 * and nothing here keeps them in step.
 */
package com.tibco.spin.soap.security.policy.model;

import java.util.HashMap;

public class SecurityPolicySubject extends PolicySubject implements ISecurityPolicySubject{
    private String policyName;
    /**
     * Starts empty, and getSecurityPolicySubjects returns this map directly.
     */
    private HashMap securityPolicySubjects = new HashMap(); 
    private ISecurityPolicyModel securityPolicyModel;

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public HashMap getSecurityPolicySubjects() {
        return securityPolicySubjects;
    }

    public ISecurityPolicySubject getSecurityPolicySubject(String name) {
        return (ISecurityPolicySubject)securityPolicySubjects.get(name);
    }

    /**
     * Uses the child's current name as key; a second child with the same name replaces the first,
     * and renaming a child later leaves its old key in place.
     */
    public void addSecurityPolicySubject(ISecurityPolicySubject subject) {
        this.securityPolicySubjects.put(subject.getName(), subject);
    }

    public ISecurityPolicyModel getSecurityPolicyModel() {
        return securityPolicyModel;
    }

    public void setSecurityPolicyModel(ISecurityPolicyModel securityPolicyModel) {
        this.securityPolicyModel = securityPolicyModel;
    }
}
