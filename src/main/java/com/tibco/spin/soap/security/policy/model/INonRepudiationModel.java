/*
 * Declares two string flags for non-repudiation: whether signature confirmation and audit logging
 * are required.
 */
package com.tibco.spin.soap.security.policy.model;

public interface INonRepudiationModel {
    public String getRequiresSignatureConfirmation();
    public void setRequiresSignatureConfirmation(String requiresSignatureConfirmation);
    
    public String getRequiresAutitLogging();
    public void setRequiresAuditLogging(String requiresAuditLogging);
}
