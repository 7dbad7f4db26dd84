package com.tibco.spin.soap.security;

import com.tibco.security.swi.tibcryptx.excp.wss.AppearanceOnWssPolicyException;
import com.tibco.security.swi.tibcryptx.excp.wss.NotConformToWssPolicyException;
import com.tibco.security.swi.tibcryptx.wss.PolicyVerifier;
import com.tibco.security.swi.tibcryptx.wss.factory.PolicyVerifierFactory;
import com.tibco.spin.config.resolvers.IResourceResolver;
import com.tibco.spin.soap.security.policy.model.IConfidentialityModel;
import com.tibco.spin.soap.security.policy.model.IIntegrityModel;
import com.tibco.spin.soap.security.policy.model.IMessageAgeModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyReferenceModel;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

public class SecurityPolicyEnforcer implements ISecurityPolicyEnforcer {

	public static Log AUDIT_LOGGER = LogFactory.getLog("tibco.bw.infoRole");
	
	ResourceBundle bundle = ResourceBundle.getBundle("Resources");
	
	ISecurityPolicyModel securityPolicyModel;

	private PolicyVerifier policyVerifier;

	private ISecurityPolicyAssociationModel associationModel;
	
	private static final String COLON = ":";
	
	private IResourceResolver resourceResolver;
	
	public SecurityPolicyEnforcer(IResourceResolver resourceResolver) {
		this.resourceResolver = resourceResolver;
	}

	/**
	 * This is for preprocessing before the SOAP body invocation.
	 */
	public void enforce(ISecurityPolicyAssociationModel associationModel,
			ISecurityPolicyModel securityPolicyModel, Document securedDocument)
			throws SecurityPolicyEnforcementException {
		this.associationModel = associationModel;
		this.securityPolicyModel = securityPolicyModel;
		
		policyVerifier = PolicyVerifierFactory.getInstance(securedDocument,
				null, null);

		this.checkAppearance(securedDocument);

		if (this.hasWssElements()) {

			// enforce AUTHENTICATION, if present
			if (securityPolicyModel.getRequiresAuthentication().equals("true")) {
				verifyAuthentication();
			}

			// enforce INTEGRITY, if present, unless the body is encrypted but not signed
			if (securityPolicyModel.getRequiresIntegrity().equals("true")) {
				boolean bodyIsEncrypted = policyVerifier.isBodyEncrypted();
				boolean bodyIsSigned = policyVerifier.isBodySigned();
				if (bodyIsEncrypted && bodyIsSigned || !bodyIsEncrypted
						&& bodyIsSigned || !bodyIsEncrypted && !bodyIsSigned) {

					this.enforceIntegrityPolicy(securedDocument);
				}
			}

			// enforce CONFIDENTIALITY, if present
			if (securityPolicyModel.getRequiresConfidentiality().equals("true")) {
				enforceConfidentiality(securedDocument);
			}

			// enforce MESSAGE AGE, if present
			if (securityPolicyModel.getRequiresMessageAge().equals("true")) {
				checkMessageAge();
			}
		}
	}
	
	/**
	 * This is for postprocessing after the SOAP body invocation;
	 */
	public void enforcePostProcessing(ISecurityPolicyAssociationModel associationModel,
			ISecurityPolicyModel securityPolicyModel, Document securedDocument)
	throws SecurityPolicyEnforcementException{
		
		this.associationModel = associationModel;
		this.securityPolicyModel = securityPolicyModel;
		policyVerifier = PolicyVerifierFactory.getInstance(securedDocument,
				null, null);
		
		SecurityPolicyUtils.DOMtoString(securedDocument);

		if (this.hasWssElements()) {

			// enforce INTEGRITY, if present
			if (securityPolicyModel.getRequiresIntegrity().equals("true")) {
					
					this.enforceIntegrityPolicy(securedDocument);
			}
		} else {

			throw new SecurityPolicyEnforcementException( 
				SecurityPolicyConstants.RC_NO_WS_SECURITY_HEADER,"No WS Security header present");

		}
	}

	/**
	 * Check if the authentication, integrity, confidentiality and messageAge
	 * elements in the inbound SOAP message conform to the Inbound Security
	 * Policy Model.
	 * 
	 * @param securedDocument
	 *            The inbound message that is to be checked against the security
	 *            policy.
	 * @throws SecurityPolicyEnforcementException
	 *             The exception that contains the SOAPFaultString and
	 *             SOAPFaultCode. If the inbound message does not conform to the
	 *             Inbound Security Policy Model.
	 */
	private void checkAppearance(Document securedDocument)
			throws SecurityPolicyEnforcementException {
		
		ISecurityPolicyReferenceModel inboundSecurityPolicyReferenceModel = associationModel
		.getInboundSecurityPolicyReferenceModel();
		
		int requiresAuthenticationFlag = 1; 
		if (securityPolicyModel.getRequiresAuthentication().equals("true")) {
			requiresAuthenticationFlag = 1;
		} else {
			requiresAuthenticationFlag = 2;
		}

		int requiresSignatureFlag = 1;
		if (securityPolicyModel.getRequiresIntegrity().equals("true")) {
			requiresSignatureFlag = 1;
			// Only named parts that are all absent waive the signature; with none named the Body must be signed.
			if (inboundSecurityPolicyReferenceModel != null
					&& inboundSecurityPolicyReferenceModel.getSignatureMPartsXPath() != null
					&& !inboundSecurityPolicyReferenceModel.getSignatureMPartsXPath().equals("")
					& !policyVerifier.isBodySigned()) {
				if (!SecurityPolicyUtils.shouldVerify(associationModel,
						securedDocument, inboundSecurityPolicyReferenceModel
						.getSignatureMPartsXPath())) {
					
					requiresSignatureFlag = 2;
				}
			}
		} else {
			requiresSignatureFlag = 2;
		}

		int requiresEncryptionFlag = 4;
		if (securityPolicyModel.getRequiresConfidentiality().equals("true")) {
			requiresEncryptionFlag = 1;
			if (inboundSecurityPolicyReferenceModel != null
					& !policyVerifier.isBodyEncrypted()) {
				if (!SecurityPolicyUtils.shouldVerify(associationModel,
						securedDocument, inboundSecurityPolicyReferenceModel
						.getEncryptionMPartsXPath())) {
					
					requiresEncryptionFlag = 2;
				}
			}
		}

		int requiresTimestampFlag = 1;
		if (securityPolicyModel.getRequiresMessageAge().equals("true")) {
			requiresTimestampFlag = 1;
		} else {
			requiresTimestampFlag = 2;
		}

		try {

			policyVerifier.verifyAappearance(requiresAuthenticationFlag,
					requiresEncryptionFlag, requiresSignatureFlag,
					requiresTimestampFlag);

		} catch (AppearanceOnWssPolicyException appearanceOnWssPolicyException) {
			int errCode = appearanceOnWssPolicyException.getErrCode();
			throw new SecurityPolicyEnforcementException(errCode,
					appearanceOnWssPolicyException.getLocalizedMessage());
		}

	}

	/**
	 * Check if the inbound SOAP message contains any WSS elements.
	 */
	private boolean hasWssElements() {

		return(policyVerifier.hasWssElements());
	}

	/**
	 * Check if the inbound SOAP message contains a supported UserNameToken or
	 * X509Token.
	 * 
	 * @throws SecurityPolicyEnforcementException
	 *             The exception that contains the SOAPFaultString and
	 *             SOAPFaultCode. If the inbound message does not conform to the
	 *             Inbound Security Policy Model.
	 */
	private void verifyAuthentication()
			throws SecurityPolicyEnforcementException {

		// check for supported security token types
		HashSet supportedSecurityTokenTypes = securityPolicyModel
		.getAuthenticationModel().getSupportedSecurityTokenTypes();

		int tokenType = 0; // no_token
		if (supportedSecurityTokenTypes.contains("UserNameToken")
				&& supportedSecurityTokenTypes.contains("X509Token")) {

			tokenType = 3; // both UsernameToken and X509Token

			try {

				policyVerifier.verifyAuthentication(tokenType, 0);

			} catch (NotConformToWssPolicyException notConformToWssPolicyException) {
				logAuthenticationFailure(notConformToWssPolicyException);
				if (notConformToWssPolicyException.getErrCode() != 181103) {
					int errCode = notConformToWssPolicyException.getErrCode();
					throw new SecurityPolicyEnforcementException(errCode,
							notConformToWssPolicyException.getLocalizedMessage());
					
				}
			}

		} else {

			if (supportedSecurityTokenTypes.contains("UserNameToken")) {
				tokenType = 1; // UsernameToken
				try {

					policyVerifier.verifyAuthentication(tokenType, 0);

				} catch (NotConformToWssPolicyException notConformToWssPolicyException) {
					logAuthenticationFailure(notConformToWssPolicyException);
					int errCode = notConformToWssPolicyException.getErrCode();
					throw new SecurityPolicyEnforcementException(errCode,
							notConformToWssPolicyException.getLocalizedMessage());
				}
			} else if (supportedSecurityTokenTypes.contains("X509Token")) {
				tokenType = 2; // X509Token
				try {

					policyVerifier.verifyAuthentication(tokenType, 0);

				} catch (NotConformToWssPolicyException notConformToWssPolicyException) {
					logAuthenticationFailure(notConformToWssPolicyException);
					int errCode = notConformToWssPolicyException.getErrCode();
					throw new SecurityPolicyEnforcementException(errCode,
							notConformToWssPolicyException.getLocalizedMessage());
					
				}
			}

		}

	}
	
	// Audit-logs failed authentication attempts for the listed error codes
	private void logAuthenticationFailure(NotConformToWssPolicyException e){

		switch (e.getErrCode()) {
		case 181001:
		case 181101:
		case 181102:
		case 181103:
		case 181104:
		case 181201:
		case 181202:
		case 181300:
		case 181301:
		case 181401:

			if (AUDIT_LOGGER.isInfoEnabled())
				AUDIT_LOGGER.info(MessageFormat.format(bundle.getString("soap.pipeline.wss.authenticationAttempt.2"), e.getMessage(), false));
			break;

		default:
			break;
	}
	}
	/**
	 * Check if the inbound SOAP message's body is digitally signed reliably
	 * using one of the algorithms specified in the Inbound Security Policy
	 * Model.
	 * 
	 * @param securedDocument
	 *            The inbound SOAP message.
	 * @throws SecurityPolicyEnforcementException
	 *             The exception that contains the SOAPFaultString and
	 *             SOAPFaultCode. If the inbound message does not conform to the
	 *             Inbound Security Policy Model.
	 */
	public void enforceIntegrityPolicy(Document securedDocument)
			throws SecurityPolicyEnforcementException {
		IIntegrityModel integrityModel = securityPolicyModel
		.getIntegrityModel();

		// check for supported security token types for the signature
		HashSet supportedSecurityTokenTypes = integrityModel
		.getSupportedSecurityTokenTypes();

		// check for supported digest algorithms
		HashSet supportedDigestAlogrithms = integrityModel
		.getSupportedDigestAlogrithms();

		ArrayList elements = new ArrayList();
		int elementsLen = 0;
		if (!policyVerifier.isBodySigned()) {
			ISecurityPolicyReferenceModel inboundSecurityPolicyReferenceModel = associationModel
			.getInboundSecurityPolicyReferenceModel();
			if (inboundSecurityPolicyReferenceModel != null) {
				String signatureXPath = inboundSecurityPolicyReferenceModel
				.getSignatureMPartsXPath();
				if (signatureXPath != null && !signatureXPath.equals("")) {
					if (signatureXPath.indexOf("and") != -1) {
						StringTokenizer st = new StringTokenizer(signatureXPath);
						while (st.hasMoreTokens()) {
							String tempString = st.nextToken();
							if (!tempString.equals("and")
									&& !SecurityPolicyUtils
									.isOptionalElement(tempString,
											associationModel,
											securedDocument)) {
								
								addQName(elements, tempString);
							}
						}

					} else {
						if (!SecurityPolicyUtils.isOptionalElement(
								signatureXPath, associationModel,
								securedDocument)) {
							
							addQName(elements, signatureXPath);
						}
					}
					elementsLen = elements.size();
					if (elementsLen <= 0)
						return;
				}
			}
		}

		QName[] signedElements = new QName[elementsLen];
		elements.toArray(signedElements);

		int flag = 0;
		if (supportedSecurityTokenTypes.contains("UserNameToken")
				&& supportedSecurityTokenTypes.contains("X509Token")) {
			// both UsernameToken and X509Token;
			flag = 3;
			if (supportedDigestAlogrithms.contains("SHA1")) {
				flag |= 3072;
				flag |= 2050; // SHA-1
			}
			if (supportedDigestAlogrithms.contains("MD5")) {
				flag |= 5120;
				flag |= 4098; // MD5
			}
			try {

				policyVerifier.verifyIntegrity(flag, signedElements);

			} catch (NotConformToWssPolicyException notConformToWssPolicyException) {
				int errCode = notConformToWssPolicyException.getErrCode();
				throw new SecurityPolicyEnforcementException(errCode,
						notConformToWssPolicyException.getLocalizedMessage());
			}
		} else if (supportedSecurityTokenTypes.contains("X509Token")) {
			// X509Token only
			flag = 2;
			if (supportedDigestAlogrithms.contains("SHA1")) {
				flag |= 2050; // SHA-1
			}
			if (supportedDigestAlogrithms.contains("MD5")) {
				flag |= 4098; // MD5
			}
			try {

				policyVerifier.verifyIntegrity(flag, signedElements);

			} catch (NotConformToWssPolicyException notConformToWssPolicyException) {
				int errCode = notConformToWssPolicyException.getErrCode();
				throw new SecurityPolicyEnforcementException(errCode,
						notConformToWssPolicyException.getLocalizedMessage());
			}
		} else if (supportedSecurityTokenTypes.contains("UserNameToken")) {
			flag = 1; // UsernameToken only
			if (supportedDigestAlogrithms.contains("SHA1")) {
				flag |= 3072; // SHA-1
			}
			if (supportedDigestAlogrithms.contains("MD5")) {
				flag |= 5120; // MD5
			}
			try {

				policyVerifier.verifyIntegrity(flag, signedElements);

			} catch (NotConformToWssPolicyException notConformToWssPolicyException) {
				int errCode = notConformToWssPolicyException.getErrCode();
				throw new SecurityPolicyEnforcementException(errCode,
						notConformToWssPolicyException.getLocalizedMessage());
			}
		}
	}

	/**
	 * Check if the inbound SOAP message's body is encrypted reliably using one
	 * of the algorithms specified in the InboundSecurityPolicyModel.
	 * 
	 * @param securedDocument
	 *            The inbound SOAP message.
	 * @throws SecurityPolicyEnforcementException
	 *             The exception that contains the SOAPFaultString and
	 *             SOAPFaultCode. If the inbound message does not conform to the
	 *             InboundSecurityPolicyModel.
	 */
	private void enforceConfidentiality(Document securedDocument)
	throws SecurityPolicyEnforcementException {

		IConfidentialityModel confidentialityModel = securityPolicyModel
		.getConfidentialityModel();

		ArrayList elements = new ArrayList();
		int elementsLen = 0;
		if (!policyVerifier.isBodyEncrypted()) {
			ISecurityPolicyReferenceModel inboundSecurityPolicyReferenceModel = associationModel
			.getInboundSecurityPolicyReferenceModel();
			if (inboundSecurityPolicyReferenceModel != null) {
				String encryptionXPath = inboundSecurityPolicyReferenceModel
				.getEncryptionMPartsXPath();
				if (encryptionXPath != null && !encryptionXPath.equals("")) {
					if (encryptionXPath.indexOf("and") != -1) {
						StringTokenizer st = new StringTokenizer(encryptionXPath);
						while (st.hasMoreTokens()) {
							String tempString = st.nextToken();
							if (!tempString.equals("and")
									&& !SecurityPolicyUtils
									.isOptionalElement(tempString,
											associationModel,
											securedDocument)) {
								
								addQName(elements, tempString);
							}
						}

					} else {
						if (!SecurityPolicyUtils.isOptionalElement(
								encryptionXPath, associationModel,
								securedDocument)) {
							
							addQName(elements, encryptionXPath);
						}
					}
					elementsLen = elements.size();
					if (elementsLen <= 0)
						return;
				}
			}
		}

		QName[] encryptedElements = new QName[elementsLen];
		elements.toArray(encryptedElements);

		HashSet supportedEncryptionAlogrithms = confidentialityModel
		.getSupportedEncryptionAlogrithms();
		String privateKeyIdType = confidentialityModel
		.getPrivateKeyIdentifierType();

		int flag = 0;

		try {

			if (privateKeyIdType.equals("X509Token")) {
				// X509Token only
				if (supportedEncryptionAlogrithms.contains("3DES")) {
					flag = 16384; // TRIPLE DES
				}
				if (supportedEncryptionAlogrithms.contains("AES-128")) {
					flag |= 32768; // AES 128
				}
				if (supportedEncryptionAlogrithms.contains("AES-256")) {
					flag |= 65536; // AES 256
				}

				policyVerifier.verifyConfidentiality(flag, encryptedElements);
			}

		} catch (NotConformToWssPolicyException notConformToWssPolicyException) {
			int errCode = notConformToWssPolicyException.getErrCode();
			throw new SecurityPolicyEnforcementException(errCode,
					notConformToWssPolicyException.getLocalizedMessage());
		}
	}

	// Adds the QName of the last step of the given XPath to the list
	private void addQName(ArrayList list, String xpath)
	throws SecurityPolicyEnforcementException {
		if (xpath.indexOf("/") != -1) {
			xpath = xpath.substring(xpath.lastIndexOf("/") + 1);
		}
		String prefix = "";
		String namespaceURI = "";
		String localPart = "";
		try {
			if (xpath.indexOf(COLON) != -1) {// prefixed name
				prefix = xpath.substring(0, xpath.indexOf(COLON));
				namespaceURI = associationModel.getNamespaceURI(prefix);
				localPart = xpath.substring(xpath.indexOf(COLON) + 1);
			} else {
				prefix = "inLine";
				localPart = xpath;
			}

		} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
			throw new SecurityPolicyEnforcementException(121903, e.getLocalizedMessage());
			
		}
		list.add(new QName(namespaceURI, localPart));
	}

	/**
	 * Check if the inbound SOAP message was created more than 'X' seconds ago.
	 * 'X' is specified in the InboundSecurityPolicyModel.
	 * 
	 * @throws SecurityPolicyEnforcementException
	 *             The exception that contains the SOAPFaultString and
	 *             SOAPFaultCode. If the inbound message does not conform to the
	 *             InboundSecurityPolicyModel.
	 */
	private void checkMessageAge() throws SecurityPolicyEnforcementException {
		IMessageAgeModel messageAgeModel = securityPolicyModel
		.getMessageAgeModel();
		if (messageAgeModel != null) {
			String stringRejectTimeInSeconds = messageAgeModel
			.getRejectAfter();
			if (stringRejectTimeInSeconds != null
					&& !stringRejectTimeInSeconds.equals("")) {
				int rejectTimeInSeconds = Integer
				.parseInt(stringRejectTimeInSeconds);

				try {

					policyVerifier.checkTimestamp(1, rejectTimeInSeconds);

				} catch (NotConformToWssPolicyException notConformToWssPolicyException) {
					int errCode = notConformToWssPolicyException.getErrCode();
					throw new SecurityPolicyEnforcementException(errCode,
							notConformToWssPolicyException.getLocalizedMessage());
				}
			}
		}

	}

	
}
