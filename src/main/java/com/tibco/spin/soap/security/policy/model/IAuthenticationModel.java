/*
 * Declares the authentication part of a security policy: a token model, one selected token type, a
 * growing set of accepted types and a trusted root certificate folder.
 */
package com.tibco.spin.soap.security.policy.model;

import java.util.HashSet;

public interface IAuthenticationModel {
    public ISecurityTokenModel getSecurityTokenModel(); 
    public void setSecurityTokenModel(ISecurityTokenModel securityTokenModel);
    
    public String getSecurityTokenType();
    public void setSecurityTokenType(String securityTokenType);
    
    /**
     * Token types are added one at a time; no remove method is declared.
     */
    public void addSupportedSecurityTokenType(String tokenType);
    public HashSet getSupportedSecurityTokenTypes();
    
    // the folder in which to find the trusted root cert
    public String getTrustedRootCertFolder(); 
    public void setTrustedRootCertFolder(String trustedRootCertLocation);
}
