/*
 * Declares the signing part of a security policy: signature algorithm, private and subject key
 * identifiers, a token model, a selected token type with a set of accepted types, a trusted root
 * certificate folder and a set of accepted digest algorithms.
 */
package com.tibco.spin.soap.security.policy.model;

import java.util.HashSet;

public interface IIntegrityModel {
    public String getSignatureAlgorithm();
    public void setSignatureAlgorithm(String signatureAlgorithm);
    
    public ISecurityTokenModel getSecurityTokenModel(); 
    public void setSecurityTokenModel(ISecurityTokenModel securityTokenModel);
    
    public String getPrivateKeyIdentifier(); 
    public void setPrivateKeyIdentifier(String privateKeyIdentifier);
    
    public String getSecurityTokenType();
    public void setSecurityTokenType(String securityTokenType);

    public HashSet getSupportedSecurityTokenTypes();
    public void addSupportedSecurityTokenType(String tokenType);
    
    // the folder in which to find the trusted root cert
    public String getTrustedRootCertFolder(); 
    public void setTrustedRootCertFolder(String trustedRootCertLocation);
    
    public String getSubjectKeyIdentifier(); 
    public void setSubjectKeyIdentifier(String subjectKeyIdentifier);
    
    public HashSet getSupportedDigestAlogrithms();
    /**
     * Both sets here only grow; neither has a remove method.
     */
    public void addSupportedDigestAlogrithm(String algorithm);
}
