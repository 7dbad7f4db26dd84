/*
 * Adds a password type string to the identity name of a token.
 */
package com.tibco.spin.soap.security.policy.model;

public interface IUserNamePasswordTokenModel extends ISecurityTokenModel{

    public String getPasswordType();
    public void setPasswordType(String passwordType);
}
