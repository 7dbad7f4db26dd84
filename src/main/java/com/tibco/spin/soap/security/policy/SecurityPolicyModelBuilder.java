/*
 * Turns one parsed security policy document into an ISecurityPolicyModel, all of it done by the
 * constructor. The build step names the model after the stream's URI and copies the top-level
 * flags from the config node. It then fills one sub-model for each section (authentication,
 * integrity, confidentiality, message age, non-repudiation), but only when the document returns a
 * node for that section. Authentication, integrity and confidentiality also read option lists
 * under the config node and keep only the entries marked selected. Values are stored as the
 * strings read, without parsing, and the finished model is read through getSecurityModel.
 */
package com.tibco.spin.soap.security.policy;

import com.tibco.objectrepo.vfile.VFileStream;
import com.tibco.spin.soap.security.policy.model.AuthenticationModel;
import com.tibco.spin.soap.security.policy.model.ConfidentialityModel;
import com.tibco.spin.soap.security.policy.model.IAuthenticationModel;
import com.tibco.spin.soap.security.policy.model.IConfidentialityModel;
import com.tibco.spin.soap.security.policy.model.ICustomPasswordCallbackModel;
import com.tibco.spin.soap.security.policy.model.IIntegrityModel;
import com.tibco.spin.soap.security.policy.model.IMessageAgeModel;
import com.tibco.spin.soap.security.policy.model.INonRepudiationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyModel;
import com.tibco.spin.soap.security.policy.model.IUserNamePasswordTokenModel;
import com.tibco.spin.soap.security.policy.model.IX509TokenModel;
import com.tibco.spin.soap.security.policy.model.IntegrityModel;
import com.tibco.spin.soap.security.policy.model.MessageAgeModel;
import com.tibco.spin.soap.security.policy.model.NonRepudiationModel;
import com.tibco.spin.soap.security.policy.model.SecurityPolicyModel;
import com.tibco.spin.soap.security.policy.model.UserNamePasswordTokenModel;
import com.tibco.spin.soap.security.policy.model.X509TokenModel;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;

import java.util.Iterator;

public class SecurityPolicyModelBuilder {
	
	/**
	 * The model under construction, replaced by a fresh instance at the start of build, so a
	 * builder holds the result of exactly one document.
	 */
	private ISecurityPolicyModel securityPolicyModel;
	/**
	 * Names shared by the option-list loops: each list entry whose local name is ELEMENT carries a
	 * VALUE attribute and an IS_SELECTED attribute.
	 */
	private static final String VALUE = "value";
	private static final String IS_SELECTED = "isSelected";
	private static final String ELEMENT = "element";
	
	/**
	 * Building is eager, so any failure while reading the document surfaces from the constructor,
	 * and getSecurityModel is usable as soon as construction returns.
	 */
	public SecurityPolicyModelBuilder(SecurityPolicyDocument doc) {
		build(doc);
	}
	
	private void build(SecurityPolicyDocument doc) {
		securityPolicyModel = new SecurityPolicyModel();
		VFileStream vFileStream = doc.getVFileStream();
		doc.getRootNode();
		ExpandedName.makeName("name");
		// The policy is named after its repository path, always starting with "/"
		String fileName = vFileStream.getURI();
		// Example: a URI of "policies/p1" becomes "/policies/p1", while a null URI leaves the name
		// null. The loader uses this name as the map key when storing the model.
		if (fileName != null && !fileName.startsWith("/")) {
			fileName = "/"+fileName;
		}
		
		securityPolicyModel.setName(fileName);
		XiNode configNode = doc.getConfigNode();
		// Flags are read before the sections. The config node is also passed to the section
		// builders because their option lists live under it, not under the section nodes.
		setPolicyFlags(configNode);
		XiNode authenticationNode = doc.getAuthenticationNode();
		// A section whose node is absent gets no sub-model, and its setter on the policy model is
		// never called.
		if (authenticationNode != null) {
			buildAuthentication(configNode, authenticationNode);
		}
		XiNode integrityNode = doc.getIntegrityNode();
		if (integrityNode != null) {
			buildIntegrity(configNode, integrityNode);
		}
		XiNode confidentialityNode = doc.getConfidentialityNode();
		if (confidentialityNode != null) {
			buildConfidentiality(configNode, confidentialityNode);
		}
		XiNode messageAgeNode = doc.getMessagAgeNode();
		if (messageAgeNode != null) {
			buildMessageAge(messageAgeNode);
		}
		XiNode nonRepudiationNode = doc.getNonRepudiationNode();
		if (nonRepudiationNode != null) {
			buildNonRepudiation(nonRepudiationNode);
		}
		
	}
	
	/**
	 * Each flag is read as the raw string of a child of the config node and stored unchanged, so
	 * "true"/"false" interpretation is left to the model and its users.
	 */
	private void setPolicyFlags(XiNode configNode) {
		ExpandedName policyTypeName = ExpandedName.makeName("PolicyType");
		ExpandedName requiresAuthenticationName = ExpandedName.makeName("requiresAuthentication");
		ExpandedName requiresIntegrityName = ExpandedName.makeName("requiresIntegrity");
		ExpandedName requiresConfidentialityName = ExpandedName.makeName("requiresConfidentiatlity");
		ExpandedName requiresMessageAgeName = ExpandedName.makeName("requiresMessageAge");
		ExpandedName requiresNonRepudiationName = ExpandedName.makeName("requiresNonRepudiation");
		ExpandedName requiresCustomPasswordName = ExpandedName.makeName("requiresCustomPassword");
		
		String policyType = XiChild.getString(configNode, policyTypeName);
		securityPolicyModel.setPolicyType(policyType);
		String requiresAuthentication = XiChild.getString(configNode, requiresAuthenticationName);
		securityPolicyModel.setRequiresAuthentication(requiresAuthentication);
		String requiresIntegrity = XiChild.getString(configNode, requiresIntegrityName);
		securityPolicyModel.setRequiresIntegrity(requiresIntegrity);
		String requiresConfidentiality = XiChild.getString(configNode, requiresConfidentialityName);
		securityPolicyModel.setRequiresConfidentiality(requiresConfidentiality);
		String requiresMessageAge = XiChild.getString(configNode, requiresMessageAgeName);
		securityPolicyModel.setRequiresMessageAge(requiresMessageAge);
		String requiresNonRepudiation = XiChild.getString(configNode, requiresNonRepudiationName);
		securityPolicyModel.setRequiresNonRepudiation(requiresNonRepudiation);
		String reqCustomPass = XiChild.getString(configNode, requiresCustomPasswordName);
		securityPolicyModel.setRequiresCustomPassword(reqCustomPass);
		// The callback model is created only when the flag is exactly "true", case-sensitive. A
		// null flag or any other text, such as "TRUE", leaves no callback model set.
		if (reqCustomPass != null && reqCustomPass.equals("true")) {
			ICustomPasswordCallbackModel customCallbackModel = new CustomPasswordCallbackModel();
			ExpandedName passwordCallbackSel = ExpandedName.makeName("passwordCallbackSelectorClassName");
			ExpandedName passwordCallbackClassName = ExpandedName.makeName("className");
			ExpandedName passwordCallbackClassPath = ExpandedName.makeName("classPath");
			// Class name and class path are read from the passwordCallbackSelectorClassName child,
			// not directly from the config node.
			XiNode callbackSel = XiChild.getChild(configNode, passwordCallbackSel);
			String callBackClassName =  XiChild.getString(callbackSel, passwordCallbackClassName);
			String callBackClassPath =  XiChild.getString(callbackSel, passwordCallbackClassPath);
			customCallbackModel.setPasswordCallbackClassName(callBackClassName);
			customCallbackModel.setPasswordCallbackClassPath(callBackClassPath);
			securityPolicyModel.setCustomPasswordLookupModel(customCallbackModel);
		}
		
	}
	
	/**
	 * Reads the token type from the authentication node and builds a token sub-model for the two
	 * known types. It then reads the trusted root folder and collects the selected token types
	 * from the config node's list.
	 */
	private void buildAuthentication(XiNode configNode, XiNode authenticationNode) {
		IAuthenticationModel authenticationModel = new AuthenticationModel();
		ExpandedName securityTokenTypeName = ExpandedName.makeName("securityTokenType");
		authenticationNode.toString();
		String securityTokenTypeString = (String)XiChild.getString(authenticationNode, securityTokenTypeName);
		// When the token type is missing, nothing about the token is set. A type other than
		// "UserNameToken" or "X509Token" is stored as the type, but no token model is attached.
		if (securityTokenTypeString != null) {
			authenticationModel.setSecurityTokenType(securityTokenTypeString);
			if (securityTokenTypeString.equals("UserNameToken")) {
				IUserNamePasswordTokenModel usernamePasswordTokenModel = new UserNamePasswordTokenModel();
				ExpandedName usernamePasswordIdentityName = ExpandedName.makeName("usernamePasswordIdentity");
				ExpandedName passwordTypeNameName = ExpandedName.makeName("passwordType");
				String identityName = (String) XiChild.getString(authenticationNode, usernamePasswordIdentityName);
				String passwordType = (String) XiChild.getString(authenticationNode, passwordTypeNameName);
				usernamePasswordTokenModel.setIdentityName(identityName);
				usernamePasswordTokenModel.setPasswordType(passwordType);
				authenticationModel.setSecurityTokenModel(usernamePasswordTokenModel);
			} else if (securityTokenTypeString.equals("X509Token")) {
				IX509TokenModel x509TokenModel = new X509TokenModel();
				ExpandedName x509IdentityName = ExpandedName.makeName("x509Identity");
				ExpandedName certificateAliasName = ExpandedName.makeName("alias");
				String identityName = (String) XiChild.getString(authenticationNode, x509IdentityName);
				String certificateAlias = (String) XiChild.getString(authenticationNode, certificateAliasName);
				x509TokenModel.setIdentityName(identityName);
				x509TokenModel.setCertificateAlias(certificateAlias);
				authenticationModel.setSecurityTokenModel(x509TokenModel);
			}
		}
		// Read whatever the token type is, including when it is absent.
		ExpandedName trustedRootCertFolderName = ExpandedName.makeName("trustedRootCertificateFolder");
		String trustedRootCertFolder = XiChild.getString(authenticationNode, trustedRootCertFolderName);
		authenticationModel.setTrustedRootCertFolder(trustedRootCertFolder);
		
		// The list of allowed token types sits under the config node. Children whose local name is
		// not "element" are skipped.
		ExpandedName authenticationSecurityTokenTypes = ExpandedName.makeName("authentication-securityTokenTypes");
		XiNode securityTokenTypes = XiChild.getChild(configNode, authenticationSecurityTokenTypes);
		if (securityTokenTypes != null) {
			Iterator securityTokenTypesIterator = XiChild.getIterator(securityTokenTypes);
			while (securityTokenTypesIterator.hasNext()) {
				XiNode secTokenTypeNode = (XiNode) securityTokenTypesIterator.next();
				String securityTokenTypeNodeName = secTokenTypeNode.getName().getLocalName();
				if (securityTokenTypeNodeName.equals(ELEMENT)) {
					ExpandedName secTokenTypeTokenValueName = ExpandedName.makeName(VALUE);
					ExpandedName secTokenTypeIsSelectedName = ExpandedName.makeName(IS_SELECTED);
					String value = secTokenTypeNode.getAttribute(secTokenTypeTokenValueName).getStringValue();
					String isSelectedStr = secTokenTypeNode.getAttribute(secTokenTypeIsSelectedName).getStringValue();
					// Example: an entry with value="X509Token" and isSelected="true" adds
					// "X509Token"; the same entry with isSelected="false" or any other text adds
					// nothing.
					if (isSelectedStr != null && isSelectedStr.equals("true")) {
						authenticationModel.addSupportedSecurityTokenType(value);
					}
				}
			}
		}
		
		// Attached only after the model is fully populated.
		securityPolicyModel.setAuthenticationModel(authenticationModel);
	}
	
	/**
	 * Uses the same token-type handling as authentication, then reads the signing key identifier,
	 * algorithm, trusted root folder and subject key identifier. It then collects the selected
	 * token types and digest algorithms from two lists under the config node.
	 */
	private void buildIntegrity(XiNode configNode, XiNode integrityNode) {
		IIntegrityModel integrityModel = new IntegrityModel();
		ExpandedName securityTokenTypeName = ExpandedName.makeName("securityTokenType");
		String securityTokenXName = (String) XiChild.getString(integrityNode, securityTokenTypeName);
		if (securityTokenXName != null) {
			integrityModel.setSecurityTokenType(securityTokenXName);
			if (securityTokenXName.equals("UserNameToken")) {
				IUserNamePasswordTokenModel usernamePasswordTokenModel = new UserNamePasswordTokenModel();
				ExpandedName usernamePasswordIdentityName = ExpandedName.makeName("usernamePasswordIdentity");
				ExpandedName passwordTypeName = ExpandedName.makeName("passwordType");
				String passwordType = XiChild.getString(integrityNode, passwordTypeName);
				String identityName = (String) XiChild.getString(integrityNode, usernamePasswordIdentityName);
				usernamePasswordTokenModel.setIdentityName(identityName);
				usernamePasswordTokenModel.setPasswordType(passwordType);
				integrityModel.setSecurityTokenModel(usernamePasswordTokenModel);
			} else if (securityTokenXName.equals("X509Token")) {
				IX509TokenModel x509TokenModel = new X509TokenModel();
				ExpandedName x509IdentityName = ExpandedName.makeName("x509Identity");
				ExpandedName certificateAliasName = ExpandedName.makeName("alias");
				String identityName = (String) XiChild.getString(integrityNode, x509IdentityName);
				String certificateAlias = (String) XiChild.getString(integrityNode, certificateAliasName);
				x509TokenModel.setIdentityName(identityName);
				x509TokenModel.setCertificateAlias(certificateAlias);
				integrityModel.setSecurityTokenModel(x509TokenModel);
			}
		}
		// Read regardless of token type; an absent child passes through whatever XiChild.getString
		// returns.
		ExpandedName signaturePrivateKeyIdentifierXName = ExpandedName.makeName("Signature-Private-Key-Identifier");
		String signaturePrivateKeyIdentifier = (String) XiChild.getString(integrityNode, signaturePrivateKeyIdentifierXName);
		integrityModel.setPrivateKeyIdentifier(signaturePrivateKeyIdentifier);
		
		// The signature algorithm stored here is taken from the child named digestAlgorithm.
		ExpandedName signatureAlgorithmName = ExpandedName.makeName("digestAlgorithm");
		String signatureAlgorithm = (String) XiChild.getString(integrityNode, signatureAlgorithmName);
		integrityModel.setSignatureAlgorithm(signatureAlgorithm);
		
		ExpandedName trustedRootCertFolderName = ExpandedName.makeName("trustedRootCertificateFolder");
		String trustedRootCertFolder = XiChild.getString(integrityNode, trustedRootCertFolderName);
		integrityModel.setTrustedRootCertFolder(trustedRootCertFolder);
		
		ExpandedName subjectKeyIdentifierName = ExpandedName.makeName("subjectKeyIdentifier");
		String subjectKeyIdentifier = XiChild.getString(integrityNode, subjectKeyIdentifierName);
		integrityModel.setSubjectKeyIdentifier(subjectKeyIdentifier);
		
		// Same selection rule as the authentication list, but read from the integrity list and
		// added to the integrity model.
		ExpandedName integritySecurityTokenTypes = ExpandedName.makeName("integrity-securityTokenTypes");
		XiNode securityTokenTypes = XiChild.getChild(configNode, integritySecurityTokenTypes);
		if (securityTokenTypes != null) {
			Iterator securityTokenTypesIterator = XiChild.getIterator(securityTokenTypes);
			while (securityTokenTypesIterator.hasNext()) {
				XiNode secTokenTypeNode = (XiNode) securityTokenTypesIterator.next();
				String securityTokenTypeNodeName = secTokenTypeNode.getName().getLocalName();
				if (securityTokenTypeNodeName.equals(ELEMENT)) {
					ExpandedName secTokenTypeTokenValueName = ExpandedName.makeName(VALUE);
					ExpandedName secTokenTypeIsSelectedName = ExpandedName.makeName(IS_SELECTED);
					String value = secTokenTypeNode.getAttribute(secTokenTypeTokenValueName).getStringValue();
					String isSelectedStr = secTokenTypeNode.getAttribute(secTokenTypeIsSelectedName).getStringValue();
					if (isSelectedStr != null && isSelectedStr.equals("true")) {
						integrityModel.addSupportedSecurityTokenType(value);
					}
				}
			}
		}
		
		// Digest algorithm entries are kept only when isSelected is exactly "true"; the order they
		// are added follows the order of the children.
		ExpandedName digestAlgorithms = ExpandedName.makeName("integrity-digestAlgorithms");
		XiNode digestAlgorithmsNode = XiChild.getChild(configNode, digestAlgorithms);
		if (digestAlgorithmsNode != null) {
			Iterator digestAlgorithmIterator = XiChild.getIterator(digestAlgorithmsNode);
			while (digestAlgorithmIterator.hasNext()) {
				XiNode digestAlgorithmNode = (XiNode) digestAlgorithmIterator.next();
				String digestAlgorithmNodeName = digestAlgorithmNode.getName().getLocalName();
				if (digestAlgorithmNodeName.equals(ELEMENT)) {
					ExpandedName digestAlgorithmValueName = ExpandedName.makeName(VALUE);
					ExpandedName digestAlgorithmIsSelectedName = ExpandedName.makeName(IS_SELECTED);
					String value = digestAlgorithmNode.getAttribute(digestAlgorithmValueName).getStringValue();
					String isSelectedStr = digestAlgorithmNode.getAttribute(digestAlgorithmIsSelectedName).getStringValue();
					if (isSelectedStr != null && isSelectedStr.equals("true")) {
						integrityModel.addSupportedDigestAlogrithm(value);
					}
				}
			}
		}
		
		securityPolicyModel.setIntegrityModel(integrityModel);
	}
	
	/**
	 * Copies four string settings from the confidentiality node, attaches the model, then adds the
	 * selected encryption algorithms from the config node's list.
	 */
	private void buildConfidentiality(XiNode configNode, XiNode confidentialityNode) {
		confidentialityNode.toString();
		IConfidentialityModel confidentialityModel = new ConfidentialityModel();
		ExpandedName encryptionAlgorithmName = ExpandedName.makeName("encryptionAlgorithm");
		String encryptionAlgorithm = (String) XiChild.getString(confidentialityNode, encryptionAlgorithmName);
		confidentialityModel.setEncryptionAlgorithm(encryptionAlgorithm);
		ExpandedName publicKeyIdentifierName = ExpandedName.makeName("receiverPublicKey");
		String publicKeyIdentifier = (String) XiChild.getString(confidentialityNode, publicKeyIdentifierName);
		confidentialityModel.setPublicKeyIdentifier(publicKeyIdentifier);
		ExpandedName privateKeyIdentifierTypeName = ExpandedName.makeName("receiverPrivateKeyIdentifierType");
		String privateKeyIdentifierType = (String) XiChild.getString(confidentialityNode, privateKeyIdentifierTypeName);
		confidentialityModel.setPrivateKeyIdentifierType(privateKeyIdentifierType);
		// The private key identifier is read from the child named x509Identity.
		ExpandedName privateKeyIdentifierName = ExpandedName.makeName("x509Identity");
		String privateKeyIdentifier = (String) XiChild.getString(confidentialityNode, privateKeyIdentifierName);
		confidentialityModel.setPrivateKeyIdentifier(privateKeyIdentifier);
		
		// Attached before its algorithm list is filled. The later additions still appear in the
		// policy model, because the same object is updated after being attached.
		securityPolicyModel.setConfidentialityModel(confidentialityModel);
		
		// Entries are kept only when isSelected is exactly "true", in the order the children
		// appear.
		ExpandedName encryptionAlgorithms = ExpandedName.makeName("confidentiality-encryptionAlgorithms");
		XiNode encryptionAlgorithmNode = XiChild.getChild(configNode, encryptionAlgorithms);
		if (encryptionAlgorithmNode != null) {
			Iterator encryptionAlgorithmIterator = XiChild.getIterator(encryptionAlgorithmNode);
			while (encryptionAlgorithmIterator.hasNext()) {
				XiNode encAlgorithmNode = (XiNode) encryptionAlgorithmIterator.next();
				String encryptionAlgorithmNodeName = encAlgorithmNode.getName().getLocalName();
				if (encryptionAlgorithmNodeName.equals(ELEMENT)) {
					ExpandedName encryptionAlgoValueName = ExpandedName.makeName(VALUE);
					ExpandedName encyptionAlgoIsSelectedName = ExpandedName.makeName(IS_SELECTED);
					String value = encAlgorithmNode.getAttribute(encryptionAlgoValueName).getStringValue();
					String isSelectedStr = encAlgorithmNode.getAttribute(encyptionAlgoIsSelectedName).getStringValue();
					if (isSelectedStr != null && isSelectedStr.equals("true")) {
						confidentialityModel.addSupportedEncryptionAlogrithm(value);
					}
				}
			}
		}
	}
	
	/**
	 * Both values are stored as the strings read, without parsing or checking, so units and ranges
	 * are left to the model's users.
	 */
	private void buildMessageAge(XiNode messagAgeNode) {
		IMessageAgeModel messageAgeModel = new MessageAgeModel();
		ExpandedName expiresInName = ExpandedName.makeName("expiresIn");
		String expiresIn = (String) XiChild.getString(messagAgeNode, expiresInName);
		messageAgeModel.setExpiresIn(expiresIn);
		ExpandedName rejectAfterName = ExpandedName.makeName("rejectAfter");
		String rejectAfter = (String) XiChild.getString(messagAgeNode, rejectAfterName);
		messageAgeModel.setRejectAfter(rejectAfter);
		securityPolicyModel.setMessageAgeModel(messageAgeModel);
	}
	
	/**
	 * The two non-repudiation settings are copied as strings, unchanged.
	 */
	private void buildNonRepudiation(XiNode nonRepudiationNode) {
		INonRepudiationModel nonRepudiationModel = new NonRepudiationModel();
		ExpandedName signatureConfirmationName = ExpandedName.makeName("signatureConfirmation");
		String signatureConfirmation = (String) XiChild.getString(nonRepudiationNode, signatureConfirmationName);
		nonRepudiationModel.setRequiresSignatureConfirmation(signatureConfirmation);
		ExpandedName auditLoggingName = ExpandedName.makeName("auditLogging");
		String auditLogging = (String) XiChild.getString(nonRepudiationNode, auditLoggingName);
		nonRepudiationModel.setRequiresAuditLogging(auditLogging);
		
		securityPolicyModel.setNonRepudiationModel(nonRepudiationModel);
	}
	
	/**
	 * Returns the same instance on each call; it was fully built when the constructor returned.
	 */
	public ISecurityPolicyModel getSecurityModel() {
		return securityPolicyModel;
	}

}
