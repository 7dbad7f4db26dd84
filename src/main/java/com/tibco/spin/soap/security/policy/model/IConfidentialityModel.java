/*
 * Declares the encryption part of a security policy: the chosen algorithm, public and private key
 * identifiers with a private key identifier type, a token model, and a set of accepted algorithms.
 */
package com.tibco.spin.soap.security.policy.model;

import java.util.HashSet;

public interface IConfidentialityModel {
    public String getEncryptionAlgorithm();
    public void setEncryptionAlgorithm(String encryptionAlgorithm);
    
    public String getPublicKeyIdentifier();
    public void setPublicKeyIdentifier(String publicKeyIdentifier);
    
    public String getPrivateKeyIdentifierType();
    public void setPrivateKeyIdentifierType(String privateKeyIdentifierType);
    
    public ISecurityTokenModel getSecurityTokenModel(); 
    public void setSecurityTokenModel(ISecurityTokenModel securityTokenModel);
    
    public String getPrivateKeyIdentifier(); 
    public void setPrivateKeyIdentifier(String privateKeyIdentifier);
    
    public HashSet getSupportedEncryptionAlogrithms();
    /**
     * Algorithms can only be added through this interface; none can be removed.
     */
    public void addSupportedEncryptionAlogrithm(String algorithm);
}
