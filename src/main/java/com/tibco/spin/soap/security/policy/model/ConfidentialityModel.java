/*
 * Holds the encryption settings of a security policy as plain strings, a token model and a set of
 * accepted encryption algorithms. Nothing is checked or derived, so each value is what a caller
 * last set, or null if it was never set.
 */
package com.tibco.spin.soap.security.policy.model;

import java.util.HashSet;

public class ConfidentialityModel implements IConfidentialityModel{
    private String encryptionAlgorithm;
    private String publicKeyIdentifier;
    /**
     * Kept apart from the private key identifier itself; neither setter touches the other field.
     */
    private String privateKeyIdentifierType;
    private ISecurityTokenModel securityTokenModel;
    private String privateKeyIdentifier;
    /**
     * Created up front so adds never meet a null set; an algorithm added twice is kept once.
     */
    private HashSet supportedEncryptionAlgorithms = new HashSet();
    
    public String getEncryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public void setEncryptionAlgorithm(String encryptionAlgorithm) {
        this.encryptionAlgorithm = encryptionAlgorithm;
    }

    public String getPublicKeyIdentifier() {
        return publicKeyIdentifier;
    }

    public void setPublicKeyIdentifier(String publicKeyIdentifier) {
        this.publicKeyIdentifier = publicKeyIdentifier;
    }

    public String getPrivateKeyIdentifierType() {
        return privateKeyIdentifierType;
    }

    public void setPrivateKeyIdentifierType(String privateKeyIdentifierType) {
        this.privateKeyIdentifierType = privateKeyIdentifierType;
    }

    public ISecurityTokenModel getSecurityTokenModel() {
        return securityTokenModel;
    }

    public void setSecurityTokenModel(ISecurityTokenModel securityTokenModel) {
        this.securityTokenModel = securityTokenModel;
    }

    public String getPrivateKeyIdentifier() {
        return privateKeyIdentifier;
    }

    public void setPrivateKeyIdentifier(String privateKeyIdentifier) {
        this.privateKeyIdentifier = privateKeyIdentifier;
    }

    /**
     * Hands back the field itself, so callers that change the returned set change this model too.
     */
    public HashSet getSupportedEncryptionAlogrithms() {
        return supportedEncryptionAlgorithms;
    }

    /**
     * Adding a string already in the set leaves the set unchanged.
     */
    public void addSupportedEncryptionAlogrithm(String algorithm) {
        supportedEncryptionAlgorithms.add(algorithm);
    }
}
