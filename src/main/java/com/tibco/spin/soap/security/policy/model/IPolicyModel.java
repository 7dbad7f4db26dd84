/*
 * Declares the name and policy type that a policy model carries.
 */
package com.tibco.spin.soap.security.policy.model;

public interface IPolicyModel {
    public String getName();
    public void setName(String name);
    
    public String getPolicyType();
    public void setPolicyType(String policyType);

}
