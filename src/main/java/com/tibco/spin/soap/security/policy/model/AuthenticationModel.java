/*
 * Holds the authentication settings of a security policy: a token model, one chosen token type, a
 * set of accepted token types and a trusted root certificate folder. All of it is plain state that
 * callers set and read back unchanged.
 */
package com.tibco.spin.soap.security.policy.model;

import java.util.HashSet;

public class AuthenticationModel implements IAuthenticationModel{
    private ISecurityTokenModel securityTokenModel;
    private String securityTokenType;
    /**
     * Created with the object rather than left null, so callers can add to it at once; the set
     * keeps a repeated token type only once.
     */
    private HashSet supportedSecurityTokenTypes = new HashSet();
    private String trustedRootCertFolder;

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
     * Returns the field itself, not a copy, so changes made through the returned set alter this
     * model.
     */
    public HashSet getSupportedSecurityTokenTypes() {
        return supportedSecurityTokenTypes;
    }

    public void addSupportedSecurityTokenType(String tokenType) {
        this.supportedSecurityTokenTypes.add(tokenType);
    }

    public String getTrustedRootCertFolder() {
        return trustedRootCertFolder;
    }

    public void setTrustedRootCertFolder(String trustedRootCertFolder) {
        this.trustedRootCertFolder = trustedRootCertFolder;
    }
}
