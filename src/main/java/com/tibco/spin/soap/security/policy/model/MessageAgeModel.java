/*
 * Stores the expiry and reject-after values of message age exactly as the strings given, without
 * parsing or checking them; both stay null until set.
 */
package com.tibco.spin.soap.security.policy.model;

public class MessageAgeModel implements IMessageAgeModel{
    private String expiresIn;
    private String rejectAfter;
    
    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRejectAfter() {
        return rejectAfter;
    }

    public void setRejectAfter(String rejectAfter) {
        this.rejectAfter = rejectAfter;
    }
}
