/*
 * Adds WS-Security header content to a DOM SOAP envelope, driven by policy model objects: username
 * or X.509 authentication tokens, HMAC or RSA signatures, encryption and timestamps. Each public
 * add method reads its model and resolves credentials through the resolver. It then configures an
 * org.apache.ws.security builder and calls build on the shared soapEnvelope document, so the order
 * in which callers invoke these methods sets the order in which header elements are written. The
 * parts to sign or encrypt come from the XPath strings of the outbound policy reference, split by
 * addSignedParts or addEncryptedParts and turned into parts by addPart; the SOAP Body content is
 * the default. The fault flag only changes the default encryption target in
 * addConfidentialitytoMsg.
 */
package com.tibco.spin.soap.security;

import com.tibco.security.AXSecurityException;
import com.tibco.security.Cert;
import com.tibco.security.Identity;
import com.tibco.security.tibcryptx.util.TibcryptXUtil;
import com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoFactory;
import com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoSignature;
import com.tibco.spin.config.UsernameToken;
import com.tibco.spin.config.resolvers.IResourceResolver;
import com.tibco.spin.config.resolvers.ResolverException;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.spin.soap.security.policy.model.IAuthenticationModel;
import com.tibco.spin.soap.security.policy.model.IConfidentialityModel;
import com.tibco.spin.soap.security.policy.model.IIntegrityModel;
import com.tibco.spin.soap.security.policy.model.IMessageAgeModel;
import com.tibco.spin.soap.security.policy.model.INonRepudiationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyReferenceModel;
import com.tibco.spin.soap.security.policy.model.ISecurityTokenModel;
import com.tibco.spin.soap.security.policy.model.IUserNamePasswordTokenModel;
import com.tibco.spin.soap.security.policy.model.IX509TokenModel;
import com.tibco.spin.utils.Policy;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.ws.security.SOAPConstants;
import org.apache.ws.security.WSEncryptionPart;
import org.apache.ws.security.WSConstants;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.components.crypto.Crypto;
import org.apache.ws.security.message.WSAddTimestamp;
import org.apache.ws.security.message.WSEncryptBody;
import org.apache.ws.security.message.WSSAddUsernameToken;
import org.apache.ws.security.message.WSSignEnvelope;
import org.apache.ws.security.util.WSSecurityUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * One instance serves one message: every builder below writes into the same envelope document, and
 * the fault flag is instance state read later by addConfidentialitytoMsg.
 */
public class WSSecurityHeaderBuilder implements IWSSecurityHeaderBuilder {
	
	/**
	 * The DOM document taken from soapMessage when the object is constructed; each build call
	 * below changes this document in place rather than producing a copy.
	 */
	Document soapEnvelope = null;
	private IResourceResolver resolver;
	/**
	 * Separator for multi-part XPath expressions; the parts helpers test for it with indexOf, so
	 * any expression that contains the letters "and" anywhere goes through the tokenizer branch.
	 */
	private static final String AND_KEYWORD = "and";
	/**
	 * Defaults to false; when true and there is no outbound policy reference, encryption targets
	 * the SOAP fault element instead of the Body.
	 */
	private boolean fault  = false;
	private SoapMessage4DOM soapMessage;
	
	public WSSecurityHeaderBuilder(SoapMessage4DOM soapMessage, IResourceResolver resolver) {
		this.soapMessage = soapMessage;
		// The envelope document is fetched once here and reused by every method, including the
		// optional-element checks that call soapMessage.getDOMNode() again.
		this.soapEnvelope = soapMessage.getDOMNode();
		this.resolver = resolver;
	}
	
	/**
	 * Dispatches on the token type string; any value other than "UserNameToken" or "X509Token"
	 * adds nothing, and a null type throws NullPointerException at the equals call.
	 */
	public void addAuthenticationToMsg(IAuthenticationModel model) throws Exception {
		
		ISecurityTokenModel securityTokenModel = model.getSecurityTokenModel();;
		String securityTokenType = model.getSecurityTokenType();
		
		if(securityTokenType.equals("UserNameToken")) {
			addUsernameTokenToMsg(securityTokenModel);
		} else if(securityTokenType.equals("X509Token")){
			addX509TokenToMsg(securityTokenModel);
		}

	}
	
	private void addUsernameTokenToMsg(ISecurityTokenModel tokenModel) throws ResolverException {
		// The cast requires the model for a username token type to be an
		// IUserNamePasswordTokenModel, otherwise a ClassCastException is thrown.
		IUserNamePasswordTokenModel usernamePasswordTokenModel = (IUserNamePasswordTokenModel) tokenModel;
		String identityName = usernamePasswordTokenModel.getIdentityName();
		// The identity name in the policy is only a key; the actual user name and password come
		// from the resolver.
		UsernameToken usernameToken = resolver.resolveUsernameToken(identityName);
		String userName = null;
		String password  = null;
		userName = usernameToken.getUserName();
		password=usernameToken.getPassword();
		
		String passwordType = usernamePasswordTokenModel.getPasswordType();
			WSSAddUsernameToken wssAddUsernameToken = new WSSAddUsernameToken();
			// A password type other than "Text" or "Digest" leaves the builder's own default
			// password type in place.
			if(passwordType.equals("Text")) {
				wssAddUsernameToken.setPasswordType("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
			} else if (passwordType.equals("Digest")) {
				wssAddUsernameToken.setPasswordType("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest");
			}
			// build inserts the UsernameToken into the security header; Created and Nonce are
			// added afterwards so they attach to the token that build created.
			wssAddUsernameToken.build(soapEnvelope, userName, password);
			wssAddUsernameToken.addCreated(soapEnvelope);
			wssAddUsernameToken.addNonce(soapEnvelope);
	}
	
	/**
	 * Writes a binary security token for one certificate of a resolved identity, chosen by
	 * explicit alias or by the identity's signing certificate.
	 */
	private void addX509TokenToMsg(ISecurityTokenModel tokenModel) throws ResolverException, AXSecurityException, WSSecurityException {
		IX509TokenModel x509TokenModel = (IX509TokenModel) tokenModel;
		WSSAddX509SecurityToken wssAddX509SecurityToken = new WSSAddX509SecurityToken();
		
		String identityName = x509TokenModel.getIdentityName();
		Identity identity = resolver.resolveIdentity(identityName);
		X509Certificate cert = null;
		String certificateAlias = x509TokenModel.getCertificateAlias();
		// The literal "<alias>" is treated the same as no alias, so the signing-certificate branch
		// is taken for it.
		if(certificateAlias!=null && !certificateAlias.equals("<alias>")){
			cert = (X509Certificate) identity.getCertificate(certificateAlias);
			if(cert == null) {
				throw new WSSecurityException(SecurityPolicyConstants.RC_INVALID_AUTH_CERT_ALIAS, "Invalid authentication X.509 identity cert alias specified");
			}
			// The certificate is checked for the authentication context before anything is written
			// to the envelope; a failing check leaves the header unchanged.
			SecurityPolicyUtils.checkCertificateValidity(cert, SecurityPolicyConstants.CERT_CONTEXT.AUTH);
			wssAddX509SecurityToken.setUserInfo("16c73ab6-b892-458f-abf5-2f875f74882e",
					"<key-manager-password>");
			// The identity's password is passed as a String together with the alias as the
			// builder's user info.
			char[] chars = identity.getPassword();
			wssAddX509SecurityToken.setUserInfo(certificateAlias,new String(chars));
		}
		else{
			// When the identity has no signing certificate, or it holds no X509Certificate, cert
			// stays null and is still passed on to hasSKI and build.
			Cert signingCert = identity.getSigningCertificate();
			if(signingCert != null) {
				cert = signingCert.getCertificate();
				if(cert != null) {
					SecurityPolicyUtils.checkCertificateValidity(cert, SecurityPolicyConstants.CERT_CONTEXT.AUTH);
					wssAddX509SecurityToken.setUserInfo("16c73ab6-b892-458f-abf5-2f875f74882e", "<key-manager-password>");
				}
			}
		}
		
		// 4: subject key identifier, 3: X.509 key identifier
		if(TibcryptXUtil.hasSKI(cert)){
			wssAddX509SecurityToken.setKeyIdentifierType(4);
		} else {
			wssAddX509SecurityToken.setKeyIdentifierType(3);
		}
		// Writes the token for the chosen certificate into the envelope, using the key identifier
		// type selected above.
		wssAddX509SecurityToken.build(soapEnvelope, cert);
		
		
	}
	/**
	 * Same dispatch as authentication: only "UserNameToken" and "X509Token" produce a signature,
	 * and a null type throws NullPointerException.
	 */
	public void addIntegrityToMsg(ISecurityPolicyAssociationModel securityPolicyAssociationModel, IIntegrityModel integrityModel) throws Exception {
		ISecurityTokenModel securityTokenModel = integrityModel.getSecurityTokenModel();
		String securityTokenType = integrityModel.getSecurityTokenType();
		if(securityTokenType.equals("UserNameToken")) {
			addUsernameTokenIntegrity(securityTokenModel, securityPolicyAssociationModel, integrityModel);
		} else if(securityTokenType.equals("X509Token")){
			addX509TokenIntegrity(securityTokenModel, securityPolicyAssociationModel, integrityModel);
		}
	}

	/**
	 * Signs with an HMAC key taken from a username token. The token is prepared first so the
	 * signer can use it, the signature is built, and only then is the token itself built into the
	 * header.
	 */
	private void addUsernameTokenIntegrity(ISecurityTokenModel tokenModel, 
			ISecurityPolicyAssociationModel securityPolicyAssociationModel, IIntegrityModel integrityModel) 
				throws ResolverException, WSSecurityException, SecurityPolicyEnforcementException  {
		IUserNamePasswordTokenModel usernamePasswordTokenModel = (IUserNamePasswordTokenModel) tokenModel;
		String identityName = usernamePasswordTokenModel.getIdentityName();
		UsernameToken usernameToken = resolver.resolveUsernameToken(identityName);
		String userName = null;
		String password  = null;
		userName = usernameToken.getUserName();
		password=usernameToken.getPassword();
		
		String passwordType = usernamePasswordTokenModel.getPasswordType();
		
		WSSAddUsernameToken wssAddUsernameToken = new WSSAddUsernameToken();
			if(passwordType.equals("Text")) {
				wssAddUsernameToken.setPasswordType("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText");
			} else if (passwordType.equals("Digest")) {
				wssAddUsernameToken.setPasswordType("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest");
			}
			// preSetUsernameToken prepares the token for key use before the signature exists; the
			// final build of the token into the header comes after signing.
			wssAddUsernameToken.preSetUsernameToken(soapEnvelope, userName, password);
		wssAddUsernameToken.addCreated(soapEnvelope);
		wssAddUsernameToken.addNonce(soapEnvelope);
		
		WSSignEnvelope wssEncryptSign = new WSSignEnvelope(null, true);
		
		wssEncryptSign.setUsernameToken(wssAddUsernameToken);
		// 7: sign with a key derived from the username token
		wssEncryptSign.setKeyIdentifierType(7);
		
		// Only "SHA1" and "MD5" map to HMAC algorithm URIs; any other value leaves the signer's
		// default algorithm.
		String signatureAlgorithm = integrityModel.getSignatureAlgorithm();
		if( signatureAlgorithm.equals("SHA1")) {
			wssEncryptSign.setSignatureAlgorithm("http://www.w3.org/2000/09/xmldsig#hmac-sha1");
		} else if (signatureAlgorithm.equals("MD5")) {
			wssEncryptSign.setSignatureAlgorithm("http://www.w3.org/2001/04/xmldsig-more#hmac-md5");
		}
		
		
		try {
			Vector parts = new Vector();
			ISecurityPolicyReferenceModel securityPolicyReferenceModel = securityPolicyAssociationModel.getOutboundSecurityPolicyReferenceModel();
			// With a policy reference, the parts come from its signature XPath. If none remain,
			// for example because the only listed element is optional, the method returns without
			// signing and without building the username token.
			if(securityPolicyReferenceModel !=null){
				addSignedParts(wssEncryptSign, securityPolicyReferenceModel, securityPolicyAssociationModel, parts);
				if(parts.size()==0){
					return;
				}
			} else {
				// The Body local name and envelope namespace are read from the document element,
				// so SOAP 1.1 and 1.2 envelopes both produce the right Body part.
				SOAPConstants soapConstants = WSSecurityUtil.getSOAPConstants(soapEnvelope.getDocumentElement());
				WSEncryptionPart wsSecurityEncryptionPart = new WSEncryptionPart(soapConstants.getBodyQName().getLocalPart(),
						soapConstants.getEnvelopeURI(),"Content");
				parts.add(wsSecurityEncryptionPart);
				wssEncryptSign.setParts(parts);
			}
				// No Crypto is passed because key identifier type 7 takes the signing key from the
				// username token set above.
				wssEncryptSign.build(soapEnvelope, null);
		} catch (WSSecurityException e) {
			throw e;
		}
		// Builds the username token into the header only after the signature, and only on the path
		// where signing took place.
		wssAddUsernameToken.build(soapEnvelope, userName, password);
	}
	
	/**
	 * Signs the selected parts with an RSA algorithm using the key of a resolved X.509 identity,
	 * via a Crypto built from that identity and its keystore.
	 */
	private void addX509TokenIntegrity(ISecurityTokenModel tokenModel,
			ISecurityPolicyAssociationModel securityPolicyAssociationModel, IIntegrityModel integrityModel)
				throws Exception {
		try {
		IX509TokenModel x509TokenModel = (IX509TokenModel) tokenModel;
		String identityName = x509TokenModel.getIdentityName();
		// A null or empty identity name is rejected before any resolver call.
		if(identityName == null || identityName.equals("")) {
			throw new SecurityPolicyHeaderBuilderException(SecurityPolicyConstants.RC_INVALID_INTEGRITY_X509_IDENTITY, "Invalid integrity X509 token");
		}
		Identity identity = resolver.resolveIdentity(identityName);
		WSSignEnvelope wssSignEnvelope = new WSSignEnvelope();
		KeyStore keyStore = resolver.resolveKeystore(identityName);
		// The identity and the keystore resolved under the same name are combined into the Crypto
		// that the final build receives.
		TibCryptoSignature crypto_s = new TibCryptoSignature(identity, keyStore);
		
		//setup cert to be used
		String certificateAlias = x509TokenModel.getCertificateAlias();
		X509Certificate cert = null;
		// The same alias rule as authentication applies, but the certificate is checked for the
		// signing context.
		if(certificateAlias != null && !certificateAlias.equals("<alias>")) {
			try{
				cert = (X509Certificate) identity.getCertificate(certificateAlias);
				if(cert == null) {
					throw new WSSecurityException(SecurityPolicyConstants.RC_INVALID_INTEG_CERT_ALIAS, "Invalid integrity X.509 identity cert alias specified");
				}
				//Check if valid for SIGNING
				SecurityPolicyUtils.checkCertificateValidity(cert, SecurityPolicyConstants.CERT_CONTEXT.SIGN);
				
				// The alias and the identity password become the signer's user info.
				char[] chars = identity.getPassword();
				wssSignEnvelope.setUserInfo(certificateAlias,new String(chars));
				
			}catch(Exception e){
				throw e;
			}
		}
		else{
			// With no usable alias, the identity's signing certificate is used; if it is absent,
			// cert stays null and is passed on to hasSKI.
			Cert signingCert = identity.getSigningCertificate();
			if(signingCert != null){
				cert = signingCert.getCertificate();
				if(cert != null) {
					SecurityPolicyUtils.checkCertificateValidity(cert, SecurityPolicyConstants.CERT_CONTEXT.SIGN);
					wssSignEnvelope.setUserInfo("16c73ab6-b892-458f-abf5-2f875f74882e", "<key-manager-password>");
				}
			}
		}
		// 4: subject key identifier, 1: direct binary security token reference
		if(TibcryptXUtil.hasSKI(cert)){
			wssSignEnvelope.setKeyIdentifierType(4);
		} else {
			wssSignEnvelope.setKeyIdentifierType(1);
		}
			
		// Only "SHA1" and "MD5" map to RSA algorithm URIs; other values leave the signer default.
		String signatureAlgorithm = integrityModel.getSignatureAlgorithm();
		if( signatureAlgorithm.equals("SHA1")) {
			wssSignEnvelope.setSignatureAlgorithm("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
		} else if (signatureAlgorithm.equals("MD5")) {
			wssSignEnvelope.setSignatureAlgorithm("http://www.w3.org/2001/04/xmldsig-more#rsa-md5");
		}
		
		ISecurityPolicyReferenceModel securityPolicyReferenceModel = securityPolicyAssociationModel.getOutboundSecurityPolicyReferenceModel();
		Vector parts = new Vector();
		if( securityPolicyReferenceModel != null) {
					addSignedParts(wssSignEnvelope, securityPolicyReferenceModel, securityPolicyAssociationModel, parts);
					// An empty part list from the policy means the method returns and no signature
					// is written.
					if(parts.size()==0){
						return;
					}
		} else {
				SOAPConstants soapConstants = WSSecurityUtil.getSOAPConstants(soapEnvelope.getDocumentElement());
				WSEncryptionPart wsSecurityEncryptionPart = new WSEncryptionPart(soapConstants.getBodyQName().getLocalPart(),
						soapConstants.getEnvelopeURI(),"Content");
				parts.add(wsSecurityEncryptionPart);
				wssSignEnvelope.setParts(parts);
		}
		wssSignEnvelope.build(soapEnvelope,crypto_s);
		} catch(Exception e) {
			throw e;
		}
		
	}
	
	/**
	 * Signs with the given crypto, using a certificate and password taken from credential. Besides
	 * the message parts, it covers a security token reference part and, when useInitiatorCert is
	 * set, the Timestamp element, with a fixed direct-reference key identifier.
	 */
	public void addAuthenticationAndIntegrityToMsg(
			ISecurityPolicyAssociationModel securityPolicyAssociationModel,
			IIntegrityModel integrityModel, Identity credential, Crypto credentialCrypto,
			Crypto crypto, boolean useInitiatorCert) throws Exception {		
		Vector parts = new Vector();		
		WSSignEnvelope wssSignEnvelope = new WSSignEnvelope();
		
		// The integrity model's token model must be an IX509TokenModel here, whatever its declared
		// type, otherwise a ClassCastException is thrown.
		String certificateAlias = ((IX509TokenModel) integrityModel.getSecurityTokenModel()).getCertificateAlias();
		if(certificateAlias != null && !certificateAlias.equals("<alias>")) {
			try{
				X509Certificate certificate = (X509Certificate) credential.getCertificate(certificateAlias);
				if(certificate == null) {
					throw new WSSecurityException(SecurityPolicyConstants.RC_INVALID_AUTH_CERT_ALIAS, "Invalid authentication X.509 identity cert alias specified");
				}
				//Check if valid for SIGNING
				SecurityPolicyUtils.checkCertificateValidity(certificate, SecurityPolicyConstants.CERT_CONTEXT.SIGN);
				
				char[] chars = credential.getPassword();
				wssSignEnvelope.setUserInfo(certificateAlias,new String(chars));
				
			}catch(Exception e){
				throw e;
			}
		}
		else{
			// The signing certificate is only validated and never given to the signer; the signer
			// receives the user info, and the key comes from the crypto passed to build.
			Cert signingCert = credential.getSigningCertificate();
			if(signingCert != null){
				X509Certificate certificate = signingCert.getCertificate();
				if(certificate != null) {
					SecurityPolicyUtils.checkCertificateValidity(certificate, SecurityPolicyConstants.CERT_CONTEXT.SIGN);
					wssSignEnvelope.setUserInfo("16c73ab6-b892-458f-abf5-2f875f74882e", "<key-manager-password>");
				}
			}
		}
		
		String signatureAlgorithm = integrityModel.getSignatureAlgorithm();
		if( signatureAlgorithm.equals("SHA1")) {
			wssSignEnvelope.setSignatureAlgorithm("http://www.w3.org/2000/09/xmldsig#rsa-sha1");
		} else if (signatureAlgorithm.equals("MD5")) {
			wssSignEnvelope.setSignatureAlgorithm("http://www.w3.org/2001/04/xmldsig-more#rsa-md5");
		}
		
		// Computed before the branch because the token reference parts below also use the envelope
		// namespace.
		SOAPConstants soapConstants = WSSecurityUtil.getSOAPConstants(soapEnvelope.getDocumentElement());
		ISecurityPolicyReferenceModel securityPolicyReferenceModel = securityPolicyAssociationModel.getOutboundSecurityPolicyReferenceModel();
		// Unlike the other signing methods, an empty policy part list does not stop signing here,
		// since token and timestamp parts may still be added.
		if( securityPolicyReferenceModel != null) {
				addSignedParts(wssSignEnvelope, securityPolicyReferenceModel, securityPolicyAssociationModel, parts);
		} else {
				WSEncryptionPart wsSecurityEncryptionPart = new WSEncryptionPart(soapConstants.getBodyQName().getLocalPart(),
						soapConstants.getEnvelopeURI(),"Content");
				parts.add(wsSecurityEncryptionPart);
		}
		//add security token reference to signature if required
		String ignoreSecurityTokenRef = Policy.getProperty("ws.security.policy.ignore.security.token.referrence");
		String useTokenRef = Policy.getProperty("ws.security.policy.use.direct.security.token.reference.mode");
		
		// The two properties pick the reference part. If the direct mode is "true", a "Token" part
		// is added whatever the other property says. Otherwise an "STRTransform" part is added
		// when the ignore property is unset, empty or "false". With both unset, the result is
		// STRTransform.
		if(useTokenRef != null && useTokenRef.equals("true")) {
			WSEncryptionPart wsSecurityEncryptionPart = new WSEncryptionPart("Token",
					soapConstants.getEnvelopeURI(),"Content");
			parts.add(wsSecurityEncryptionPart);
		} else {
			if(ignoreSecurityTokenRef==null || ignoreSecurityTokenRef.equals("") || ignoreSecurityTokenRef.equals("false")) {
				WSEncryptionPart wsSecurityEncryptionPart = new WSEncryptionPart("STRTransform",
						soapConstants.getEnvelopeURI(),"Content");
				parts.add(wsSecurityEncryptionPart);
			} 
		}
		//add timestamp to signature if required
		if(useInitiatorCert) {
			WSEncryptionPart wsSecurityEncryptionPart = new WSEncryptionPart("Timestamp",
					WSConstants.WSU_NS,"Content");
			parts.add(wsSecurityEncryptionPart);
		}
		
		// Set here explicitly because the else branch above never calls addSignedParts, which is
		// the only other place the parts are handed over.
		wssSignEnvelope.setParts(parts);
		// 1: direct binary security token reference
		wssSignEnvelope.setKeyIdentifierType(1);
		try {
			// Signing uses the crypto argument; credentialCrypto is not used in this path.
			wssSignEnvelope.build(soapEnvelope, crypto);
		} catch (WSSecurityException e) {
			throw e;
		}
	}
	
	/**
	 * Encrypts to the first certificate the resolver returns for the public key identifier. A null
	 * or empty certificate array makes the method return without encrypting and without an error.
	 */
	public void addConfidentialitytoMsg(ISecurityPolicyAssociationModel securityPolicyAssociationModel, 
			IConfidentialityModel confidentialityModel) throws Exception {
		
		WSEncryptBody wssEncryptBodyHandler = new WSEncryptBody();
		wssEncryptBodyHandler.setUserInfo("16c73ab6-b892-458f-abf5-2f875f74882e");
		// "AES-128", "AES-256" and "3DES" map to CBC algorithm URIs; any other value leaves the
		// builder's default symmetric algorithm.
		String encryptionAlgorithm = confidentialityModel.getEncryptionAlgorithm();
		if(encryptionAlgorithm.equals("AES-128")){
			wssEncryptBodyHandler.setSymmetricEncAlgorithm("http://www.w3.org/2001/04/xmlenc#aes128-cbc");
		} else if(encryptionAlgorithm.equals("AES-256")) {
			wssEncryptBodyHandler.setSymmetricEncAlgorithm("http://www.w3.org/2001/04/xmlenc#aes256-cbc");
		} else if(encryptionAlgorithm.equals("3DES")) {
			wssEncryptBodyHandler.setSymmetricEncAlgorithm("http://www.w3.org/2001/04/xmlenc#tripledes-cbc");
		}
		
		String publicKeyIdentifier = confidentialityModel.getPublicKeyIdentifier();
		Cert[] recipientCerts = null;
		try {
			recipientCerts = resolver.getCerts(publicKeyIdentifier);
			if(recipientCerts != null && recipientCerts.length >0){
				// Only the first certificate of the array is used, even if several are returned.
				X509Certificate cert =recipientCerts[0].getCertificate(); 
				
				if(cert!=null) {
					SecurityPolicyUtils.checkCertificateValidity(cert, SecurityPolicyConstants.CERT_CONTEXT.ENCRYPT);
					//build ski if it exists
					
					if(TibcryptXUtil.hasSKI(cert)){
						wssEncryptBodyHandler.setKeyIdentifierType(4);
					} else {
						wssEncryptBodyHandler.setKeyIdentifierType(1);
					}
					// The recipient certificate is given to the builder directly.
					wssEncryptBodyHandler.setUseThisCert(cert);
					ISecurityPolicyReferenceModel securityPolicyReferenceModel = securityPolicyAssociationModel.getOutboundSecurityPolicyReferenceModel();
					Vector parts = new Vector();
					if( securityPolicyReferenceModel != null) {
						addEncryptedParts(wssEncryptBodyHandler, securityPolicyReferenceModel, securityPolicyAssociationModel, parts);
						// An empty part list from the encryption XPath means nothing is encrypted.
						if(parts.size()==0){
							return;						
						}
					} else {
							if(fault){
								// In fault mode, the fault element's own local name and namespace
								// identify the part, so its content is encrypted instead of the
								// whole Body.
								Node faultElement = soapMessage.getFaultElement();
								String localName = faultElement.getLocalName();
								String namespace = faultElement.getNamespaceURI();
								WSEncryptionPart wsSecurityEncryptionPart = new WSEncryptionPart(localName,
										namespace ,"Content");
								parts.add(wsSecurityEncryptionPart);								
							} else {
								SOAPConstants soapConstants = WSSecurityUtil.getSOAPConstants(soapEnvelope.getDocumentElement());
								WSEncryptionPart wsSecurityEncryptionPart = new WSEncryptionPart(soapConstants.getBodyQName().getLocalPart(),
										soapConstants.getEnvelopeURI(),"Content");
								parts.add(wsSecurityEncryptionPart);
							}
							wssEncryptBodyHandler.setParts(parts);
					}
					wssEncryptBodyHandler.build(soapEnvelope, TibCryptoFactory.getInstanceForEncryption());
				}
				else {
						// Reached when the first resolved Cert holds no X509Certificate, unlike
						// the empty-array case, which returns silently.
						throw new WSSecurityException(SecurityPolicyConstants.RC_ENCRYPT_CERT_NOT_FOUND, "Encryption certificate not found");
				}
			}
		} catch (Exception e) {
			throw e;
		}		
	}
	
	/**
	 * Turns the signature XPath into parts. A single expression adds its last step unless it names
	 * an optional element. An expression containing "and" is split on whitespace, and each
	 * remaining non-optional token is added. A null or empty XPath yields the Body content. The
	 * parts list is always handed to the processor, even when empty.
	 */
	private void addSignedParts(WSSignEnvelope wssESProcessor, 
			ISecurityPolicyReferenceModel securityPolicyReferenceModel, 
			ISecurityPolicyAssociationModel securityPolicyAssociationModel, Vector parts) throws SecurityPolicyEnforcementException{
		String signatureMPartsXPath = securityPolicyReferenceModel.getSignatureMPartsXPath();
		if(signatureMPartsXPath!= null && !signatureMPartsXPath.equals("")) {
			if(signatureMPartsXPath.indexOf(AND_KEYWORD)==-1){
					if(!SecurityPolicyUtils.isOptionalElement(signatureMPartsXPath, securityPolicyAssociationModel, soapMessage.getDOMNode())){
						if(signatureMPartsXPath.indexOf("/")!=-1){							
							// Only the text after the last "/" is kept, so
							// "/soap:Envelope/soap:Body" becomes "soap:Body" and any position
							// predicates or ancestors are dropped.
							signatureMPartsXPath = signatureMPartsXPath.substring(signatureMPartsXPath.lastIndexOf("/") + 1);
						}
						addPart(signatureMPartsXPath, securityPolicyAssociationModel, parts);
					}
					
			} else {
				// The default delimiters split on whitespace, so "/a:X and /b:Y" gives the tokens
				// "/a:X", "and" and "/b:Y", and the "and" token is skipped.
				StringTokenizer stringTokenizer = new StringTokenizer(signatureMPartsXPath);
				
				while(stringTokenizer.hasMoreTokens()){
					String token = stringTokenizer.nextToken();
					if(token.equals(AND_KEYWORD)){
						continue;
					}
					// Optional-element checks use the full token before trimming, since the whole
					// path is needed to look it up in the message.
					if(SecurityPolicyUtils.isOptionalElement(token, securityPolicyAssociationModel, soapMessage.getDOMNode())){
						continue;
					}
					if(token.indexOf("/")!=-1){							
						token = token.substring(token.lastIndexOf("/") + 1);
					}
					addPart(token, securityPolicyAssociationModel, parts);
				}
			}
		} else {
			SOAPConstants soapConstants = WSSecurityUtil.getSOAPConstants(soapEnvelope.getDocumentElement());
			WSEncryptionPart wsSecurityEncryptionPart = new WSEncryptionPart(soapConstants.getBodyQName().getLocalPart(),
					soapConstants.getEnvelopeURI(),"Content");
			parts.add(wsSecurityEncryptionPart);
		}
		wssESProcessor.setParts(parts);
	}
	
	/**
	 * Splits a "prefix:local" step at its first colon and resolves the prefix through the
	 * association model; for example "ns:Id" becomes local name "Id" with the namespace bound to
	 * "ns". A step without a colon gets an empty namespace. An unknown prefix raises
	 * SecurityPolicyEnforcementException 121903 carrying the resolver's message.
	 */
	private void addPart(String token, ISecurityPolicyAssociationModel securityPolicyAssociationModel, Vector parts) throws SecurityPolicyEnforcementException {
		try {
			String namespace = "";
			String prefix = "";
			
			if(token.indexOf(":")!=-1){
				prefix = token.substring(0,token.indexOf(":"));
				token = token.substring(token.indexOf(":")+1);
				namespace = securityPolicyAssociationModel.getNamespaceURI(prefix);
			} else {
				prefix = "inLine";
			}
			WSEncryptionPart wsSecurityEncryptionPart = new WSEncryptionPart(token,
					namespace,"Content");
			parts.add(wsSecurityEncryptionPart);
		} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
			throw new SecurityPolicyEnforcementException(121903, 
					e.getLocalizedMessage());			
		}
	}
	
	
	/**
	 * Mirrors addSignedParts with the encryption XPath. Its default when the XPath is null or
	 * empty is always the Body content, whatever the fault flag.
	 */
	private void addEncryptedParts(WSEncryptBody wssEncryptBodyHandler, ISecurityPolicyReferenceModel securityPolicyReferenceModel, ISecurityPolicyAssociationModel securityPolicyAssociationModel, Vector parts) throws SecurityPolicyEnforcementException{
		String encryptionMPartsXpath = securityPolicyReferenceModel.getEncryptionMPartsXPath();
		if(encryptionMPartsXpath != null && !encryptionMPartsXpath.equals("")){
			if(encryptionMPartsXpath.indexOf(AND_KEYWORD)==-1){
				
				if(!SecurityPolicyUtils.isOptionalElement(encryptionMPartsXpath, securityPolicyAssociationModel, soapMessage.getDOMNode())){
					if(encryptionMPartsXpath.indexOf("/")!=-1){
						encryptionMPartsXpath = encryptionMPartsXpath.substring(encryptionMPartsXpath.lastIndexOf("/")+1);
					}
					addPart(encryptionMPartsXpath, securityPolicyAssociationModel, parts);
				}
							
			} else {
				StringTokenizer st = new StringTokenizer(encryptionMPartsXpath);
				while(st.hasMoreTokens()){
					String token = st.nextToken();
					if(token.equals(AND_KEYWORD)){
						continue;
					}
					if(SecurityPolicyUtils.isOptionalElement(token, securityPolicyAssociationModel, soapMessage.getDOMNode())){
						continue;
					}
					if(token.indexOf("/")!=-1){
						token = token.substring(token.lastIndexOf("/")+1);
					}
					addPart(token, securityPolicyAssociationModel, parts);
					
				}			
			}
		} else {
			SOAPConstants soapConstants = WSSecurityUtil.getSOAPConstants(this.soapEnvelope.getDocumentElement());
			WSEncryptionPart wsSecurityEncryptionPart = new WSEncryptionPart(soapConstants.getBodyQName().getLocalPart(),
					soapConstants.getEnvelopeURI(),"Content");
			parts.add(wsSecurityEncryptionPart);
		}
		wssEncryptBodyHandler.setParts(parts);
	}

	/**
	 * A null or empty expires-in value adds no timestamp; otherwise it must parse as an int, or
	 * NumberFormatException is thrown, and it is passed to the timestamp builder as its
	 * time-to-live.
	 */
	public void addMessageAgeToMsg(IMessageAgeModel messageAgeModel) {
		String timestampElementTTL = messageAgeModel.getExpiresIn();
		if(timestampElementTTL == null || timestampElementTTL.equals("")){
			return;
		} else {
			WSAddTimestamp wssAddTimeStamp = new WSAddTimestamp();
			wssAddTimeStamp.build(soapEnvelope, Integer.parseInt(timestampElementTTL));
		}		
	}

	public void addNonRepudiationToMsg(INonRepudiationModel nonRepudiationModel) {
		// Non-repudiation assertions are not handled
		
	}
	
	/**
	 * Has an effect only if called before addConfidentialitytoMsg on this instance, and only when
	 * no outbound policy reference is present.
	 */
	public void setIsFault(boolean fault){
		this.fault = fault;
	}
	public boolean isFault(){ 
		return fault;
	}

}
