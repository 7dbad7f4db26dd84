/*
 * Declares a named subject that points to a policy by name, can hold a policy model, and nests
 * child subjects reachable by name.
 */
package com.tibco.spin.soap.security.policy.model;

import java.util.HashMap;

public interface ISecurityPolicySubject extends IPolicySubject{
    public String getPolicyName();
    public void setPolicyName(String policyName);
    
    public HashMap getSecurityPolicySubjects();
    public ISecurityPolicySubject getSecurityPolicySubject(String name);
    public void addSecurityPolicySubject(ISecurityPolicySubject subject); 
    
    public ISecurityPolicyModel getSecurityPolicyModel();
    public void setSecurityPolicyModel(ISecurityPolicyModel securityPolicyModel); 
}
