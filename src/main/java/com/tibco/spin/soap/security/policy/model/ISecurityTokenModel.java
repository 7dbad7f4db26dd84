/*
 * Declares the base of token models: a single identity name.
 */
package com.tibco.spin.soap.security.policy.model;

public interface ISecurityTokenModel {
    public String getIdentityName();
    public void setIdentityName(String identityName);
}
