/*
 * Holds the signing settings of a security policy as plain fields: algorithm, key identifiers,
 * token model and type, trusted root certificate folder, plus two sets of accepted token types and
 * digest algorithms. Getters return stored values as set, with no checks or defaults, so any
 * string or model field never set reads as null, while the two sets start empty.
 */
package com.tibco.spin.soap.security.policy.model;

import java.util.HashSet;

public class IntegrityModel implements IIntegrityModel{
    private String unusedValue;
    private String signatureAlgorithm;
    private String privateKeyIdentifier;
    private ISecurityTokenModel securityTokenModel;
    private String securityTokenType;
    /**
     * Both sets are created with the object, so adds never fail on a null set.
     */
    private HashSet supportedSecurityTokenTypes = new HashSet();
    private String trustedRootCertFolder;
    private String subjectKeyIdentifier;
    private HashSet supportedDigestAlgorithms = new HashSet();
    
    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public String getPrivateKeyIdentifier() {
        return privateKeyIdentifier;
    }

    public void setPrivateKeyIdentifier(String privateKeyIdentifier) {
        this.privateKeyIdentifier = privateKeyIdentifier;
    }

    public ISecurityTokenModel getSecurityTokenModel() {
        return securityTokenModel;
    }

    public void setSecurityTokenModel(ISecurityTokenModel securityTokenModel) {
        this.securityTokenModel = securityTokenModel;
    }

    public String getSecurityTokenType() {
        return securityTokenType;
    }

    public void setSecurityTokenType(String securityTokenType) {
        this.securityTokenType = securityTokenType;
    }

    /**
     * Returns the set itself, not a copy; changes made through it reach this model.
     */
    public HashSet getSupportedSecurityTokenTypes() {
        return supportedSecurityTokenTypes;
    }

    /**
     * A token type already present is kept once, as the set ignores duplicates.
     */
    public void addSupportedSecurityTokenType(String tokenType) {
        this.supportedSecurityTokenTypes.add(tokenType);
    }

    public String getTrustedRootCertFolder() {
        return trustedRootCertFolder;
    }

    public void setTrustedRootCertFolder(String trustedRootCertFolder) {
        this.trustedRootCertFolder = trustedRootCertFolder;
    }

    public String getSubjectKeyIdentifier() {
        return subjectKeyIdentifier;
    }

    public void setSubjectKeyIdentifier(String subjectKeyIdentifier) {
        this.subjectKeyIdentifier = subjectKeyIdentifier;
    }

    /**
     * Like the token type set, this returns the live field rather than a copy.
     */
    public HashSet getSupportedDigestAlogrithms() {
        return supportedDigestAlgorithms;
    }

    /**
     * Adding the same algorithm twice leaves one entry.
     */
    public void addSupportedDigestAlogrithm(String algorithm) {
        supportedDigestAlgorithms.add(algorithm);
    }
}
