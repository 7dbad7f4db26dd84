/*
 * Holds the identity name shared by token models; it stays null until setIdentityName is called.
 */
package com.tibco.spin.soap.security.policy.model;

public class SecurityTokenModel implements ISecurityTokenModel {
  private String identityName;
  public SecurityTokenModel () {}
  public String getIdentityName () {
    return identityName;
  }
  public void setIdentityName(String identifier) {
    this.identityName = identifier;
  }
}
