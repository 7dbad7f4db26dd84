/*
 * Validates the WS-Security header of an inbound SOAP document against a configured security
 * policy. process first runs the policy enforcer, then uses the policy's authentication, integrity
 * and confidentiality flags to build a password callback and the crypto objects for
 * certificate-path checks, signature verification and decryption, and hands them to a per-thread
 * WSS4J engine. The engine's results then drive username-token authentication, audit logging and
 * the filling of the message's security context. When integrity and confidentiality are both
 * required, a second enforcement pass runs after the header is processed. Failures leave process
 * as WssProcessorException with a numeric code.
 */
package com.tibco.spin.soap.security;

import com.tibco.pof.entity.EntityNotFoundException;
import com.tibco.pof.entity.EntityStoreException;
import com.tibco.security.AXSecurityException;
import com.tibco.security.Cert;
import com.tibco.security.Identity;
import com.tibco.security.TrustedCerts;
import com.tibco.security.swi.tibcryptx.wss.PolicyVerifier;
import com.tibco.security.swi.tibcryptx.wss.factory.PolicyVerifierFactory;
import com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoBinaryTokenAuthentication;
import com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoDecryption;
import com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoSignatureVerification;
import com.tibco.spin.config.resolvers.IResourceResolver;
import com.tibco.spin.config.resolvers.ResolverException;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.context.SecurityContext;
import com.tibco.spin.soap.security.policy.model.IIntegrityModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyModel;

import java.io.IOException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.ws.security.WSConstants;
import org.apache.ws.security.WSPasswordCallback;
import org.apache.ws.security.WSSecurityEngine;
import org.apache.ws.security.WSSecurityEngineResult;
import org.apache.ws.security.WSSecurityException;
import org.apache.ws.security.WSUsernameTokenPrincipal;
import org.apache.ws.security.components.crypto.Crypto;
import org.w3c.dom.Document;

/**
 * This class is a wrapper for WSSecurity usage
 *
 */
public class WSSecurityHeaderProcessor implements IWSSecurityHeaderProcessor {

    /**
     * Receives one line per authentication attempt with its outcome; every write is guarded by
     * isInfoEnabled, so the bundle lookup and formatting are skipped when info logging is off.
     */
    public static Log AUDIT_LOGGER = LogFactory.getLog("tibco.bw.infoRole");

    /**
     * Per-thread WSSecurityEngine instance, used to
     * authenticate/validate the input request.
     */
    private ThreadLocal engine = new ThreadLocal() {
	// Runs the first time a given thread calls get, so concurrent process calls on one processor
	// each use their own engine.
	protected WSSecurityEngine initialValue() {
	    return new WSSecurityEngine();
	}
    };


    /**
     * Supplies the string flags and sub-models that decide which checks process sets up; a flag
     * counts as on only when it equals "true", and the three flags read at the start of process
     * must not be null.
     */
    private ISecurityPolicyModel policyModel;
    /**
     * Passed to the policy enforcer in both enforcement passes and used to decide whether the
     * post-processing pass is needed.
     */
    private ISecurityPolicyAssociationModel associationModel;
    /**
     * Its security context is where populateSecurityContext stores the caller's username or
     * certificate details for later pipeline stages.
     */
    private MessageContext messageContext;
    /**
     * Source of the resource resolver that turns folder names and key identifiers into trusted
     * certificates, identities and keystores.
     */
    private IRepoAgent repoAgent;


    /**
     * Loaded when the object is created, so a missing "Resources" bundle makes the constructor
     * throw MissingResourceException.
     */
    ResourceBundle bundle = ResourceBundle.getBundle("Resources");

    public WSSecurityHeaderProcessor(ISecurityPolicyModel policyModel
	    , ISecurityPolicyAssociationModel associationModel
	    , IRepoAgent repoAgent
	    , MessageContext messageContext) {
	
	this.policyModel = policyModel;
	this.associationModel = associationModel;
	this.repoAgent = repoAgent;
	this.messageContext = messageContext;
    }

    /**
     * Works in a fixed order: pre-header policy enforcement, crypto setup per flag, header
     * processing, extra trust-root checks, username authentication and auditing, context
     * population, then optional post-processing.
     */
    public void process( Document document )
            throws WssProcessorException {

	String authentication = policyModel.getRequiresAuthentication();
	String integrity = policyModel.getRequiresIntegrity();
	String confidentiality = policyModel.getRequiresConfidentiality();
	
	// Decided before the header is processed but used only at the end; it can be true only when
	// integrity and confidentiality are both "true".
	boolean postProcessing = false;

	//if the policy assertion is a union of both integrity and 
	//confidentiality, then we want to enforce a post processing enforcement
	//in addition to the ones applied after processing the wss security header
	if( integrity.equals("true") && confidentiality.equals("true") ) {

	    postProcessing =
		SecurityPolicyUtils.postProcessSecurityEnforcement( associationModel );
	}

	// enforce security policy for specific requirements on
	// auth mechanism e.g, timestamp, nonce, and other requirements
	enforceSecurityPolicy(document);

        // Registers fixed passwords for the EncryptionKey and SignatureKey aliases; identity
        // aliases resolved below are added to the same callback, which the engine queries for key
        // passwords.
        PWCallback cb = new PWCallback();
        cb.addPassword("EncryptionKey", "security");
        cb.addPassword("SignatureKey", "security");
	// This check tolerates a null flag; the handler found here is not used by the engine itself
	// but by authenticateUsernameTokens for plain-text passwords.
	String usingCustomPassword = policyModel.getRequiresCustomPassword();
	if ( usingCustomPassword != null && usingCustomPassword.equals("true") ) {
	    String callbackClassName = policyModel.getCustomPasswordLookupModel().getPasswordCallbackClassName();
	    cb.setCustomPasswordCallbackHander(
                    CustomPasswordCallbackRepository.getInstance().getCustomCallbackHandler(callbackClassName));
	}

	// Each crypto stays null unless its flag is on and its configuration names a folder or key;
	// the decryption slot may reach the engine as null.
	TibCryptoBinaryTokenAuthentication crypto_auth = null;
	TibCryptoSignatureVerification crypto_sign = null;
	TibCryptoDecryption crypto_documentdecryption = null;

	// expect client to authenticate
	if(authentication.equals("true")) {
	    String certFolder =
		policyModel.getAuthenticationModel().getTrustedRootCertFolder();

	    // Without a folder, crypto_auth stays null, so neither the engine nor the extra
	    // certificate-chain loop has authentication trust roots to check against.
	    if (certFolder != null) {
		TrustedCerts trustedRootCerts;
		// The catch below also catches the WssProcessorException thrown for null trusted certs and
		// rewraps it with the same code, so any resolution or validity failure surfaces as
		// RC_UNABLE_TO_RESOLVE_TRUSTED_CERTS.
		try {
		    IResourceResolver resolver = repoAgent.getResourceResolver();
		    trustedRootCerts = resolver.getTrustedCerts(certFolder);
		    if (trustedRootCerts == null) {
			throw new WssProcessorException(SecurityPolicyConstants.RC_UNABLE_TO_RESOLVE_TRUSTED_CERTS,
				"Unable to resolve trusted certificates");
		    }
		    Cert[] tCerts = trustedRootCerts.getCertificateList();
		    // Each trusted root with a certificate is checked for validity in the AUTH context;
		    // entries whose certificate is null are skipped.
		    for (int i = 0; i < tCerts.length; i++) {
			java.security.cert.X509Certificate cert = tCerts[i].getCertificate();

			if (cert != null) {
			    SecurityPolicyUtils.checkCertificateValidity(
				    cert, SecurityPolicyConstants.CERT_CONTEXT.AUTH);
			}
		    }
		} catch (Exception e) {
		    throw new WssProcessorException(SecurityPolicyConstants.RC_UNABLE_TO_RESOLVE_TRUSTED_CERTS, e.getLocalizedMessage(), e);
		}

		crypto_auth = new TibCryptoBinaryTokenAuthentication(trustedRootCerts);
	    }
	}

	// expect client to sign the request
	if(integrity.equals("true")) {

	    IIntegrityModel integrityModel = policyModel.getIntegrityModel();

	    String certFolder = integrityModel.getTrustedRootCertFolder();
	    TrustedCerts trustedRootCerts = null;
	    // The folder is optional here; with null or empty, trustedRootCerts stays null and is
	    // still passed to the identity-based verifier below.
	    if (certFolder != null && !certFolder.equals("")) {
		try {
		    IResourceResolver resolver = repoAgent.getResourceResolver();
		    trustedRootCerts = resolver.getTrustedCerts(certFolder);

		} catch (Exception e) {
		    throw new WssProcessorException(SecurityPolicyConstants.RC_UNABLE_TO_RESOLVE_TRUSTED_CERTS, e.getLocalizedMessage(), e);
		}
	    }

	    //SubjectKeyIdentifier is our way of identifying a particular
	    //user cert from our key store i.e. cert, private key
	    String keyId = integrityModel.getSubjectKeyIdentifier();
	    // A configured identity gives verification with the identity, the optional roots and its
	    // keystore; without one, roots alone are used, and with neither crypto_sign stays null.
	    if (keyId != null && !keyId.equals("")) {
		IResourceResolver resolver = repoAgent.getResourceResolver();
		Identity id;
		Cert cert;
		try {
		    id = resolver.resolveIdentity(keyId);
		    cert = id.getSigningCertificate();
		    if (cert != null) {
			java.security.cert.X509Certificate x509Cert =
			    cert.getCertificate();
			if (x509Cert != null) {
			    SecurityPolicyUtils.checkCertificateValidity(
				    x509Cert, SecurityPolicyConstants.CERT_CONTEXT.SIGN);
			}
		    }
		} catch (Exception e) {
		    throw new WssProcessorException(SecurityPolicyConstants.RC_UNABLE_TO_RESOLVE_IDENTITY, e.getLocalizedMessage(), e);
		}

		// Each alias of the identity is mapped to the identity's single password, so the engine
		// can unlock that identity's key whatever alias it asks for.
		try {
		    Enumeration aliases = id.getAliases();
		while ( aliases.hasMoreElements() ) {
		    String alias = (String)( aliases.nextElement() );
		    cb.addPassword( alias, new String( id.getPassword() ) );
		}
		} catch (AXSecurityException ae) {
		}

		KeyStore ks = null;
		try {
		    // Keystore failures get their own code, distinct from identity-resolution failures
		    // above.
		    ks = resolver.resolveKeystore(keyId);
		} catch (ResolverException re) {
		    throw new WssProcessorException(SecurityPolicyConstants.RC_UNABLE_TO_RESOLVE_IDENTITY_KEYSTORE, re.getLocalizedMessage(), re);
		}
		crypto_sign = new TibCryptoSignatureVerification(id, trustedRootCerts, ks);

	    }else if(trustedRootCerts != null){ 

		crypto_sign = new TibCryptoSignatureVerification(trustedRootCerts);
	    }

	    // The verifier is used only to see whether the document carries a username token block,
	    // which is the accepted alternative to certificate-based signing.
	    PolicyVerifier policyValidator =
		PolicyVerifierFactory.getInstance( document, null, null );

	    // Example: no key identifier, no root folder and no username token in the message means
	    // crypto_sign is null and no block exists, so processing stops as an incomplete policy.
	    if ((crypto_sign == null)
		&& !policyValidator.hasUsernameTokenBlock()) {

		throw new WssProcessorException(SecurityPolicyConstants.RC_INCOMPLETE_SIGNATURE_POLICY,
			"In-complete inbound integrity policy");
	    }
	}

	// expect client to encrypt the request
	if(confidentiality.equals("true")) {
	    //SubjectKeyIdentifier is our way of identifying a particular
	    //user cert from our key store i.e. cert, private key
	    String keyId = policyModel.getConfidentialityModel().getPrivateKeyIdentifier();

	    messageContext.getImplementationContext();
	   
	    Identity id;
	    Cert cert;
	    IResourceResolver resolver = repoAgent.getResourceResolver();
	    // Without a private key identifier, crypto_documentdecryption stays null and the engine
	    // gets no decryption crypto.
	    if (keyId != null && !keyId.equals("")) {

		try {
		    id = resolver.resolveIdentity(keyId);
		    cert = id.getSigningCertificate();
		    if (cert != null) {
			java.security.cert.X509Certificate x509Cert =
			    cert.getCertificate();
			if (x509Cert != null) {
			    SecurityPolicyUtils.checkCertificateValidity(
				    x509Cert, SecurityPolicyConstants.CERT_CONTEXT.ENCRYPT);
			}
		    }
		} catch (Exception e) {
		    throw new WssProcessorException(SecurityPolicyConstants.RC_UNABLE_TO_RESOLVE_IDENTITY, e.getLocalizedMessage(), e);
		}

		// Unlike the integrity branch, a failure reading the aliases here stops processing with
		// RC_UNABLE_TO_RESOLVE_IDENTITY.
		try {
		    Enumeration aliases = id.getAliases();
		    while ( aliases.hasMoreElements() ) {
			String alias = (String)( aliases.nextElement() );
			cb.addPassword( alias, new String( id.getPassword() ) );
		    }
		} catch (AXSecurityException ae) {
		    throw new WssProcessorException(SecurityPolicyConstants.RC_UNABLE_TO_RESOLVE_IDENTITY, ae.getLocalizedMessage(), ae);
		}

		KeyStore ks = null;
		try {
		    ks = resolver.resolveKeystore(keyId);
		} catch (ResolverException re) {
		    throw new WssProcessorException(SecurityPolicyConstants.RC_UNABLE_TO_RESOLVE_IDENTITY_KEYSTORE, re.getLocalizedMessage(), re);
		}

		// Pairs the identity with its keystore so the engine can decrypt with that identity's
		// private key.
		crypto_documentdecryption = new TibCryptoDecryption(id, ks);

	    }
	}

	try {
	    // The engine has one slot for signature crypto, so crypto_sign wins over crypto_auth; for
	    // example, with authentication alone the auth crypto fills the slot, and with both the
	    // loop below adds the auth trust check.
	    Vector results =
		((WSSecurityEngine) this.engine.get()).processSecurityHeader(
			document, null, cb, crypto_sign != null ? (Crypto) crypto_sign : (Crypto) crypto_auth,
			(Crypto) crypto_documentdecryption );
	    // WSS4J 1.5 reads binary security tokens with the signature crypto; the authentication crypto checks them too.
	    for (int i = 0; crypto_auth != null && crypto_sign != null && results != null && i < results.size(); i++) {
		// Any certificate chain a result carries is checked against the authentication trust
		// roots; a failed check is raised as a WSSecurityException so the audit catch below logs
		// it like an engine failure.
		X509Certificate[] bst = (X509Certificate[]) ((WSSecurityEngineResult) results.get(i)).get(WSSecurityEngineResult.TAG_X509_CERTIFICATES);
		if (bst != null && !((Crypto) crypto_auth).validateCertPath(bst)) throw new WSSecurityException(WSSecurityException.FAILED_AUTHENTICATION);
	    }

	    if(authentication.equals("true")) {
		// authenticate username token against repo
		if (policyModel.getAuthenticationModel().getSupportedSecurityTokenTypes().contains("UserNameToken")) {
		    // Username tokens are authenticated only when the supported token types contain
		    // exactly "UserNameToken"; otherwise the engine's own processing is all the check they
		    // get.
		    authenticateUsernameTokens(results, cb);
		}
		
		//Auditing
		if ( AUDIT_LOGGER.isInfoEnabled() && results != null && !results.isEmpty()) {

		    // Only the first result is audited, and only when its principal is not a username
		    // token; the unbraced if governs just the log call, and username principals are
		    // audited inside authenticateUsernameTokens.
		    Principal p = ((WSSecurityEngineResult)results.get(0)).getPrincipal();
		    if ( !(p instanceof WSUsernameTokenPrincipal) )
		    AUDIT_LOGGER.info(MessageFormat.format(bundle
			    .getString("soap.pipeline.wss.authenticationAttempt"),
			    p, p != null ? Boolean.valueOf(true) : Boolean
				    .valueOf(false)));
		}
	    }

	    /*
	       populate the WSS security context in message context
	       only if authentication / integrity is in the policy
	       */
	    if (null != results && !results.isEmpty()) {

		// Skipped when the engine returned null or no results, leaving the security context
		// untouched.
		populateSecurityContext(results, authentication, integrity);
	    }

	    //additional post processing enforcement in case of
	    //both integrity & confidentiality assertions
	    if ( postProcessing ) {

		// Runs on the document as the engine left it after processing the header, which includes
		// any in-place decryption.
		enforcePostProcessing( document );
	    }
	} catch (WssProcessorException wpe) {

	    // Rethrown unchanged so its specific code is not replaced by the generic code of the last
	    // catch.
	    throw wpe;
	}catch (WSSecurityException wse) {
	    // The engine's message is audited first; for error codes 5 and 6 a second line records the
	    // attempt as failed.
	    if (AUDIT_LOGGER.isInfoEnabled()) {
		AUDIT_LOGGER.info(wse.getMessage());
		if ((wse.getErrorCode() == 5)
			|| wse.getErrorCode() == 6) {
		    AUDIT_LOGGER.info(MessageFormat.format(bundle
			    .getString("soap.pipeline.wss.authenticationAttempt.2"),
			    wse.getMessage(), Boolean.valueOf(false)));
		}
	    }
	    // Keeps the engine's own error code and message as the processor exception's code and
	    // text.
	    throw new WssProcessorException(wse.getErrorCode(), wse.getLocalizedMessage(), wse);
	} catch (EntityStoreException e) {
	    // Repository lookup failures from the authentication steps get a fixed code, separate from
	    // the catch-all below.
	    throw new WssProcessorException(121908, e.getLocalizedMessage(), e);	    
	} catch (Exception e) {
	    throw new WssProcessorException(111000, e.getLocalizedMessage(), e);
	}

    }

    /**
     * Makes an authentication pass and an integrity pass over the results; keys are written per
     * result, so when several results match, the last one's values remain in the context.
     */
    private void populateSecurityContext(Vector results
	    , String authentication
	    , String integrity) {

	SecurityContext secCxt = messageContext.getSecurityContext();
	if (authentication.equals("true")) {
	    for (int x = 0; x < results.size(); ++x) {
		WSSecurityEngineResult wsser = (WSSecurityEngineResult) results.get(x);

		// check for username token
		Principal prin = wsser.getPrincipal();

        // Certificates from encryption results are not taken as credentials, so an ENCR result
        // fills the context only if its principal is a username token.
        X509Certificate cert = wsser.getAction() == WSConstants.ENCR ? null :
        wsser.getCertificate();

		if(prin instanceof WSUsernameTokenPrincipal) {
			WSUsernameTokenPrincipal wsutp = (WSUsernameTokenPrincipal)prin;
			String username = wsutp.getName();
			String passwordCopy = wsutp.getPassword();
			String passwordtype = wsutp.getPasswordType();
			String nonce= wsutp.getNonce();
			try {
				// A failed setValue abandons the remaining keys for this result but the loop goes
				// on to the next result.
				secCxt.setValue("HAS_AUTHENTICATION_CONTEXT", true);
				secCxt.setValue("HAS_AUTHENTICATION_USERNAME", true);
				secCxt.setValue("AUTHENTICATION_USERNAME", username);
				secCxt.setValue("AUTHENTICATION_PASSWORD", passwordCopy);
				secCxt.setValue("AUTHENTICATION_PASSWORD_TYPE", passwordtype);
				secCxt.setValue("AUTHENTICATION_NONCE", nonce);
			} catch (InvalidContext ic) {
			    // still want to proceed...
			}

		// check if certificate based
		}else if (null != cert) {

		    try {
			secCxt.setValue("HAS_AUTHENTICATION_CONTEXT", true);
			secCxt.setValue("HAS_AUTHENTICATION_CERTIFICATE", true);

			// Stored as a one-element Vector holding the certificate's DER encoding.
			Vector binaryToken = new Vector();
			binaryToken.add(cert.getEncoded());
			secCxt.setValue("AUTHENTICATION_BINARY", binaryToken);

			// DN strings come from getName on the certificate's principals and the serial number
			// in decimal.
			String certSubjDN = cert.getSubjectDN().getName();
			String certIssuDN = cert.getIssuerDN().getName();
			String certSerialNO = cert.getSerialNumber().toString();
			secCxt.setValue("AUTHENTICATION_CERT_SUBJ_DN", certSubjDN);
			secCxt.setValue("AUTHENTICATION_CERT_ISSUER_DN", certIssuDN);
			secCxt.setValue("AUTHENTICATION_CERT_SERIAL_NO", certSerialNO);
		    } catch(InvalidContext ie) {
			// still want to proceed
		    } catch(Exception e) {
		        // still want to proceed
		    }
		}
	    }
	}

	// Fills the SIGNATURE_ keys, which parallel the AUTHENTICATION_ keys above, and only signature
	// results reach the branches below.
	if (integrity.equals("true")) {
	    for (int x = 0; x < results.size(); ++x) {
		WSSecurityEngineResult wsser = (WSSecurityEngineResult) results.get(x);

		// Only signature results tell who signed (a username token or encryption result does not).
		if (wsser.getAction() != WSConstants.SIGN && wsser.getAction() != WSConstants.UT_SIGN) continue;

		// check for username token
		Principal prin = wsser.getPrincipal();
    X509Certificate cert =
        wsser.getCertificate();
		if(prin instanceof WSUsernameTokenPrincipal) {
		    WSUsernameTokenPrincipal wsutp = (WSUsernameTokenPrincipal)prin;
		    String username = wsutp.getName();
		    String passwordCopy = wsutp.getPassword();
		    String passwordtype = wsutp.getPasswordType();
		    String nonce= wsutp.getNonce();
		    try {
			secCxt.setValue("HAS_SIGNATURE_CONTEXT", true);
			secCxt.setValue("HAS_SIGNATURE_USERNAME", true);
			secCxt.setValue("SIGNATURE_USERNAME", username);
			
			secCxt.setValue("SIGNATURE_PASSWORD", passwordCopy);
			secCxt.setValue("SIGNATURE_PASSWORD_TYPE", passwordtype);
			secCxt.setValue("SIGNATURE_NONCE", nonce);
		    } catch (InvalidContext ic) {
			// still want to proceed
		    }

		    // check if certificate based
		}else if (null != cert) {

		    try {
			secCxt.setValue("HAS_SIGNATURE_CONTEXT", true);
			secCxt.setValue("HAS_SIGNATURE_CERTIFICATE", true);

			// Two elements, in this order: the DER-encoded certificate, then the certificate's own
			// signature bytes.
			Vector byteToken = new Vector();
			byteToken.add(cert.getEncoded());
			byteToken.add(cert.getSignature());
			secCxt.setValue("SIGNATURE_CERTIFICATE_BINARY", byteToken);

			String certSubjDN = cert.getSubjectDN().getName();
			String certIssuDN = cert.getIssuerDN().getName();
			String certSerialNO = cert.getSerialNumber().toString();
			secCxt.setValue("SIGNATURE_CERT_SUBJ_DN", certSubjDN);
			secCxt.setValue("SIGNATURE_CERT_ISSUER_DN", certIssuDN);
			secCxt.setValue("SIGNATURE_CERT_SERIAL_NO", certSerialNO);
		    } catch(InvalidContext ie) {
			// still want to proceed
		    } catch(Exception e) {
			// still want to proceed
		    }
		}
	    }
	}
    }

    /**
     * Checks each username token result, delegating plain-text passwords to the custom handler if
     * one is set, else to the repository; digest passwords are only audited.
     */
    private void authenticateUsernameTokens(Vector results, PWCallback cb)
	    throws WssProcessorException {

	for (int x = 0; x < results.size(); ++x) {
	    WSSecurityEngineResult wsser = (WSSecurityEngineResult) results.get(x);
	    // A signature made with a username token's key names that token, which has a result of its own.
	    if (wsser.getAction() != WSConstants.UT) continue;

	    // check for username token
	    Principal prin = wsser.getPrincipal();

	    if(prin instanceof WSUsernameTokenPrincipal) {
		WSUsernameTokenPrincipal wsutp = (WSUsernameTokenPrincipal)prin;
		String username = wsutp.getName();
		String passwordCopy = wsutp.getPassword();
		String passwordtype = wsutp.getPasswordType();

		// A token missing its name or password is audited as failed and rejected with code 4
		// before any password check.
		if ((username == null) || (passwordCopy == null)) {
		    if (AUDIT_LOGGER.isInfoEnabled()) {
			AUDIT_LOGGER.info(MessageFormat.format(bundle
				.getString("soap.pipeline.wss.authenticationAttempt"),
				prin, Boolean.valueOf(false)));
		    }
		    throw new WssProcessorException(4);
		}

                    /* non-digest passwords are checked against the custom
                       callback handler or the repository */
                    if( passwordtype == null || !passwordtype.equals("http://docs.oasis-open.org/wss/2004/01/" +
                        "oasis-200401-wss-username-token-profile-1.0#PasswordDigest") ) {
			try {
			    CallbackHandler customCallbackHandler = cb.getCustomPasswordCallbackHander();
			    if ( customCallbackHandler != null ) {
				// One callback is built for the username and the handler is expected to fill in
				// its password, which is then compared with the token's password using equals.
				WSPasswordCallback[] passwordCallbacks = new WSPasswordCallback[1];
				passwordCallbacks[0] = new WSPasswordCallback( username, 5 );
				try {
				    customCallbackHandler.handle((Callback[]) passwordCallbacks );

				    String password = passwordCallbacks[0].getPassword();

				    // A null password from the handler counts as a mismatch, so an unknown user is
				    // rejected as invalid username/password.
				    if ( passwordCopy == null || password == null || !passwordCopy.equals( password ) ) {
					if (AUDIT_LOGGER.isInfoEnabled()) {
					    AUDIT_LOGGER.info(MessageFormat.format(bundle
						    .getString("soap.pipeline.wss.authenticationAttempt"),
						    prin, Boolean.valueOf(false)));
					}
					throw new WssProcessorException(SecurityPolicyConstants.RC_INVALID_USERNAME_PASSWORD, "Invalid username/password");
				    } else {
					if (AUDIT_LOGGER.isInfoEnabled()) {
					    AUDIT_LOGGER.info(MessageFormat.format(bundle
						    .getString("soap.pipeline.wss.authenticationAttempt"),
						    prin, Boolean.valueOf(true)));
					}
				    }                           
				} catch (IOException ioe) {
				    // Handler failures are audited as failed attempts and reported as
				    // RC_NO_PASSWORD, not as a wrong password.
				    if (AUDIT_LOGGER.isInfoEnabled()) {
					AUDIT_LOGGER.info(MessageFormat.format(bundle
						.getString("soap.pipeline.wss.authenticationAttempt"),
						prin, Boolean.valueOf(false)));
				    }
				    throw new WssProcessorException(SecurityPolicyConstants.RC_NO_PASSWORD, "no password", ioe);
				} catch (UnsupportedCallbackException ucbe) {
				    if (AUDIT_LOGGER.isInfoEnabled()) {
					AUDIT_LOGGER.info(MessageFormat.format(bundle
						.getString("soap.pipeline.wss.authenticationAttempt"),
						prin, Boolean.valueOf(false)));
				    }
				    throw new WssProcessorException(SecurityPolicyConstants.RC_NO_PASSWORD, "no password", ucbe);
				}
			    } else {
				// Without a custom handler, the repository decides; a false result gives the
				// invalid username/password code.
				if (!(SecurityPolicyUtils.authenticateRepoUser(username, passwordCopy))) {
				    if (AUDIT_LOGGER.isInfoEnabled()) {
					AUDIT_LOGGER.info(MessageFormat.format(bundle
						.getString("soap.pipeline.wss.authenticationAttempt"),
						prin, Boolean.valueOf(false)));
				    }
				    throw new WssProcessorException(SecurityPolicyConstants.RC_INVALID_USERNAME_PASSWORD, "Invalid username/password");
				} else {
				    if (AUDIT_LOGGER.isInfoEnabled()) {
					AUDIT_LOGGER.info(MessageFormat.format(bundle
						.getString("soap.pipeline.wss.authenticationAttempt"),
						prin, Boolean.valueOf(true)));
				    }
				}
			    }
			} catch (EntityNotFoundException e){
			    // A user missing from the repository is reported with the same code as a wrong
			    // password.
			    if (AUDIT_LOGGER.isInfoEnabled()) {
				AUDIT_LOGGER.info(MessageFormat.format(bundle
					.getString("soap.pipeline.wss.authenticationAttempt"),
					prin, Boolean.valueOf(false)));
			    }
			    throw new WssProcessorException(SecurityPolicyConstants.RC_INVALID_USERNAME_PASSWORD, "Invalid username/password", e);
			}
		    } else { // --password digest support
			// No comparison happens here; the attempt is audited as successful because prin is
			// already known to be a username principal.
			if (AUDIT_LOGGER.isInfoEnabled()) {
			    AUDIT_LOGGER.info(MessageFormat.format(bundle
				    .getString("soap.pipeline.wss.authenticationAttempt"),
				    prin, prin != null ? Boolean.valueOf(true)
					    : Boolean.valueOf(false)));
			}
		    }
	    }
	}
    }

    /**
     * Builds a new enforcer per call with the current resolver and converts its exception into a
     * WssProcessorException keeping the enforcer's code.
     */
    public void enforceSecurityPolicy(Document document)
	    throws WssProcessorException {

	IResourceResolver resolver = repoAgent.getResourceResolver();
	ISecurityPolicyEnforcer policyEnforcer = new SecurityPolicyEnforcer(resolver);

	try {
	    policyEnforcer.enforce(associationModel, policyModel, document);
	} catch (SecurityPolicyEnforcementException spe) {

	    throw new WssProcessorException(spe.getErrCode(), spe.getLocalizedMessage(), spe);
	}
    }

    /**
     * Same conversion as enforceSecurityPolicy, but calls the enforcer's post-processing check,
     * which process runs after the header is processed.
     */
    private void enforcePostProcessing(Document document)
	    throws WssProcessorException {

	IResourceResolver resolver = repoAgent.getResourceResolver();
	ISecurityPolicyEnforcer policyEnforcer = new SecurityPolicyEnforcer(resolver);

	try {
	    policyEnforcer.enforcePostProcessing(associationModel, policyModel, document);
	} catch (SecurityPolicyEnforcementException spe) {

	    throw new WssProcessorException(spe.getErrCode(), spe.getLocalizedMessage(), spe);
	}
    }
}
