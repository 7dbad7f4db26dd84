/*
 * Declares a full security policy on top of the name and type of a policy model: six string flags
 * saying which features are required, and six sub-models holding the settings for authentication,
 * integrity, confidentiality, message age, non-repudiation and the custom password callback.
 */
package com.tibco.spin.soap.security.policy.model;

public interface ISecurityPolicyModel extends IPolicyModel{
    /**
     * The flags are strings, not booleans, so callers must agree on the text they store and
     * compare.
     */
    public String getRequiresAuthentication();
    public void setRequiresAuthentication(String requiresAuthentication);
    
    public String getRequiresIntegrity();
    public void setRequiresIntegrity(String requiresIntegrity);
    
    public String getRequiresConfidentiality();
    public void setRequiresConfidentiality(String requiresConfidentiality);
    
    public String getRequiresMessageAge();
    public void setRequiresMessageAge(String requiresMessageAge);
    
    public String getRequiresNonRepudiation();
    public void setRequiresNonRepudiation(String requiresNonRepudiation);
    
    public String getRequiresCustomPassword();
    public void setRequiresCustomPassword(String requiresCustomPassword);
    
    public IAuthenticationModel getAuthenticationModel();
    public void setAuthenticationModel(IAuthenticationModel authenticationModel);
    
    public IIntegrityModel getIntegrityModel();
    public void setIntegrityModel(IIntegrityModel integrityModel);
    
    public IConfidentialityModel getConfidentialityModel();
    public void setConfidentialityModel(IConfidentialityModel confidentialityModel);
    
    public IMessageAgeModel getMessageAgeModel();
    public void setMessageAgeModel(IMessageAgeModel messageAgeModel);
    
    public INonRepudiationModel getNonRepudiationModel();
    public void setNonRepudiationModel(INonRepudiationModel nonRepudiationModel);
    
    /**
     * Pairs with the custom password flag above; the model handled here is of the callback model
     * type.
     */
    public ICustomPasswordCallbackModel getCustomPasswordLookupModel();
    public void setCustomPasswordLookupModel(ICustomPasswordCallbackModel customPasswordLookupModel);
}
