/*
 * Holds only a name; SecurityPolicySubject builds on it and keys its child subjects by this name.
 */
package com.tibco.spin.soap.security.policy.model;

public class PolicySubject implements IPolicySubject{
    private String name;
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
