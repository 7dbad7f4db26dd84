/*
 * Adds a certificate alias to the identity name of a token.
 */
package com.tibco.spin.soap.security.policy.model;

public interface IX509TokenModel extends ISecurityTokenModel{

    public void setCertificateAlias(String certificateName);
    public String getCertificateAlias();
    
}
