/*
 * Points to a policy by type and name and carries two XPath strings, one for signing and one for
 * encryption, all stored as given and null until set.
 */
package com.tibco.spin.soap.security.policy.model;

public class SecurityPolicyReferenceModel implements ISecurityPolicyReferenceModel{
    private String policyType;
    private String policyName;
    /**
     * The XPath texts are not parsed or validated here, so a malformed expression is stored as is.
     */
    private String signatureMPartsXPath;
    private String encryptionMPartsXPath;
    
    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getSignatureMPartsXPath() {
        return signatureMPartsXPath;
    }

    public void setSignatureMPartsXPath(String signatureMPartsXPath) {
        this.signatureMPartsXPath = signatureMPartsXPath;
    }

    public String getEncryptionMPartsXPath() {
        return encryptionMPartsXPath;
    }

    public void setEncryptionMPartsXPath(String encryptionMPartsXPath) {
        this.encryptionMPartsXPath = encryptionMPartsXPath;
    }
}
