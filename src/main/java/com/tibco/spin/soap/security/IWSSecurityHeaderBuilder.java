package com.tibco.spin.soap.security;

import com.tibco.security.Identity;
import com.tibco.spin.soap.security.policy.model.IAuthenticationModel;
import com.tibco.spin.soap.security.policy.model.IConfidentialityModel;
import com.tibco.spin.soap.security.policy.model.IIntegrityModel;
import com.tibco.spin.soap.security.policy.model.IMessageAgeModel;
import com.tibco.spin.soap.security.policy.model.INonRepudiationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationModel;

import org.apache.ws.security.components.crypto.Crypto;

/**
 * Interface for the WSSecurityHeader class.
 */

public interface IWSSecurityHeaderBuilder {

	/**
	 * Set isFault to true if we are creating a fault message.
	 */
	void setIsFault(boolean isFault);
	 
	
	/**
	 * Method that adds the Message Age Details to the Soap Header...
	 */
	void addMessageAgeToMsg(IMessageAgeModel messageAge);
	
	/**
	 * Method that adds the Non Repudiation Details to the Soap Header...
	 */
	void addNonRepudiationToMsg(INonRepudiationModel nonRepudiationModel);
	
	/**
	 * Method that adds the Confidentiality Details to the Soap Header...
	 */
	void addConfidentialitytoMsg(ISecurityPolicyAssociationModel securityPolicyAssociation, IConfidentialityModel confidentialityModel) throws Exception;
	
	/**
	 * Method that adds the Integrity Details to the Soap Header...
	 */
	void addIntegrityToMsg(ISecurityPolicyAssociationModel securityPolicyAssociation, IIntegrityModel integrityModel) throws Exception;
	
	/**
	 * Method that adds the Authentication Details to the Soap Header...
	 */
	void addAuthenticationToMsg(IAuthenticationModel authenticationModel) throws Exception;
	
	/**
	 * Method that adds both Auth and Integrity Details to the Soap Header
	 */
	void addAuthenticationAndIntegrityToMsg(ISecurityPolicyAssociationModel association, IIntegrityModel integrityModel, Identity identity, Crypto signingCertCollection, Crypto encryptingCertCollection, boolean useWSAddressing) throws Exception;
	
	/**
	 * Returns boolean isFault
	 */
	public boolean isFault();
}
