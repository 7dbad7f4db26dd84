/*
 * Declares the expiry and reject-after settings of message age, both kept as strings.
 */
package com.tibco.spin.soap.security.policy.model;

public interface IMessageAgeModel {
    public String getExpiresIn();
    public void setExpiresIn(String expiresIn);
    
    public String getRejectAfter();
    public void setRejectAfter(String rejectAfter);
}
