/*
 * Declares a reference to a policy by type and name, plus two XPath strings, one tied to signing
 * and one to encryption.
 */
package com.tibco.spin.soap.security.policy.model;

public interface ISecurityPolicyReferenceModel {
    public String getPolicyType();
    public void setPolicyType(String policyType);
    
    public String getPolicyName();
    public void setPolicyName(String policyName);
    
    public String getSignatureMPartsXPath();
    public void setSignatureMPartsXPath(String sigXpath);
    
    public String getEncryptionMPartsXPath();
    public void setEncryptionMPartsXPath(String encXpath);
}
