/*
 * Adds a password type to the identity name of the base token model; both start null until set.
 */
package com.tibco.spin.soap.security.policy.model;

public class UserNamePasswordTokenModel extends SecurityTokenModel implements IUserNamePasswordTokenModel {
  String passwordType;
  public UserNamePasswordTokenModel () {}
  public String getPasswordType() {
    return passwordType;
  }
  public void setPasswordType(String passwordType) {
    this.passwordType =  passwordType;
  }
}
