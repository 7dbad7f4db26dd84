/*
 * Holds a complete security policy: six string flags that say which features are required and six
 * sub-models that carry each feature's settings, with the name and policy type inherited from
 * PolicyModel. A flag and its sub-model are stored independently, so nothing here checks that a
 * required feature has a model or that a model's flag is set. All fields are plain state written
 * by callers and read back unchanged, null until set.
 */
package com.tibco.spin.soap.security.policy.model;

public class SecurityPolicyModel extends PolicyModel implements ISecurityPolicyModel{
    /**
     * Flags are kept as raw strings; readers must compare the text themselves, and null means the
     * flag was never set.
     */
    private String requiresAuthentication;
    private String requiresIntegrity;
    private String requiresConfidentiality;
    private String requiresMessageAge;
    private String requiresNonRepudiation;
    private String requiresCustomPassword;
    /**
     * Sub-models are held by reference, so one model object may be shared between policies and a
     * change to it shows in each.
     */
    private IAuthenticationModel authenticationModel;  
    private IIntegrityModel integrityModel; 
    private IConfidentialityModel confidentialityModel; 
    private IMessageAgeModel messageAgeModel; 
    private INonRepudiationModel nonRepudiationModel;
    private ICustomPasswordCallbackModel customPasswordLookupModel;

    public String getRequiresAuthentication() {
        return requiresAuthentication;
    }

    public void setRequiresAuthentication(String requiresAuthentication) {
        this.requiresAuthentication = requiresAuthentication;
    }

    public String getRequiresIntegrity() {
        return requiresIntegrity;
    }

    public void setRequiresIntegrity(String requiresIntegrity) {
        this.requiresIntegrity = requiresIntegrity;
    }

    public String getRequiresConfidentiality() {
        return requiresConfidentiality;
    }

    public void setRequiresConfidentiality(String requiresConfidentiality) {
        this.requiresConfidentiality = requiresConfidentiality;
    }

    public String getRequiresMessageAge() {
        return requiresMessageAge;
    }

    public void setRequiresMessageAge(String requiresMessageAge) {
        this.requiresMessageAge = requiresMessageAge;
    }

    public String getRequiresNonRepudiation() {
        return requiresNonRepudiation;
    }

    public void setRequiresNonRepudiation(String requiresNonRepudiation) {
        this.requiresNonRepudiation = requiresNonRepudiation;
    }

    /**
     * Returns null when no authentication model was set, even if the authentication flag is set.
     */
    public IAuthenticationModel getAuthenticationModel() {
        return authenticationModel;
    }

    public void setAuthenticationModel(IAuthenticationModel authenticationModel) {
        this.authenticationModel = authenticationModel;
    }

    public IIntegrityModel getIntegrityModel() {
        return integrityModel;
    }

    public void setIntegrityModel(IIntegrityModel integrityModel) {
        this.integrityModel = integrityModel;
    }

    public IConfidentialityModel getConfidentialityModel() {
        return confidentialityModel;
    }

    public void setConfidentialityModel(IConfidentialityModel confidentialityModel) {
        this.confidentialityModel = confidentialityModel;
    }

    public IMessageAgeModel getMessageAgeModel() {
        return messageAgeModel;
    }

    public void setMessageAgeModel(IMessageAgeModel messageAgeModel) {
        this.messageAgeModel = messageAgeModel;
    }

    public INonRepudiationModel getNonRepudiationModel() {
        return nonRepudiationModel;
    }

    public void setNonRepudiationModel(INonRepudiationModel nonRepudiationModel) {
        this.nonRepudiationModel = nonRepudiationModel;
    }

    /**
     * This flag pairs with customPasswordLookupModel below, which is set through its own setter.
     */
    public String getRequiresCustomPassword() {
        return requiresCustomPassword;
    }

    public void setRequiresCustomPassword(String requiresCustomPassword) {
        this.requiresCustomPassword = requiresCustomPassword;
    }

    /**
     * Returns the callback model stored by setCustomPasswordLookupModel, or null when none was
     * set.
     */
    public ICustomPasswordCallbackModel getCustomPasswordLookupModel() {
        return customPasswordLookupModel;
    }

    public void setCustomPasswordLookupModel(ICustomPasswordCallbackModel customPasswordLookupModel) {
        this.customPasswordLookupModel = customPasswordLookupModel;
    }
    
    
}
