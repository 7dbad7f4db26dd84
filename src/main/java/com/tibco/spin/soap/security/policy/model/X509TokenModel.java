/*
 * Adds a certificate alias to the base token model, starting as an empty string rather than null.
 */
package com.tibco.spin.soap.security.policy.model;

public class X509TokenModel extends SecurityTokenModel implements IX509TokenModel {
  private String certificateAlias = "";
  public void setCertificateAlias(String alias) {
    certificateAlias = alias;
  }
  public String getCertificateAlias() {
    return certificateAlias;
  }
}
