/*
 * Stores the two non-repudiation flags as strings exactly as given; each stays null until its
 * setter is called.
 */
package com.tibco.spin.soap.security.policy.model;

public class NonRepudiationModel implements INonRepudiationModel{
    private String requiresSignatureConfirmation;
    private String requiresAuditLogging;
    
    public String getRequiresSignatureConfirmation() {
        return requiresSignatureConfirmation;
    }

    public void setRequiresSignatureConfirmation(String requiresSignatureConfirmation) {
        this.requiresSignatureConfirmation = requiresSignatureConfirmation;
    }

    /**
     * Returns the audit logging flag that setRequiresAuditLogging writes.
     */
    public String getRequiresAutitLogging() {
        return requiresAuditLogging;
    }

    public void setRequiresAuditLogging(String requiresAuditLogging) {
        this.requiresAuditLogging = requiresAuditLogging;
    }
}
