/*
 * Applies WS-Security policy to SOAP messages as one stage of a processor pipeline. For each
 * message, process looks up a policy subject by a key derived from the message context and picks
 * the fault-in, inbound, fault-out or outbound child policy. Inbound messages are validated by a
 * header processor over the message DOM. Outbound messages get message age, authentication,
 * integrity, confidentiality and non-repudiation added, in that order, by a header builder. Both
 * directions then put a new SoapMessage4DOM over the changed DOM onto the context. The helpers
 * read the messageContext and currentSubject fields, which only process sets, so process must run
 * before any of them.
 */
package com.tibco.spin.soap.security;

import com.tibco.security.Identity;
import com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoFactory;
import com.tibco.security.tibcryptx.wss.components.crypto.TibCryptoSignature;
import com.tibco.spin.config.resolvers.IResourceResolver;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.spin.soap.processors.IContextConstants;
import com.tibco.spin.soap.processors.ISoapProcessor;
import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.context.OperationContext;
import com.tibco.spin.soap.security.policy.SecurityPolicyRepository;
import com.tibco.spin.soap.security.policy.model.IAuthenticationModel;
import com.tibco.spin.soap.security.policy.model.IConfidentialityModel;
import com.tibco.spin.soap.security.policy.model.IIntegrityModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicySubject;
import com.tibco.spin.soap.security.policy.model.ISecurityTokenModel;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.SoapFault;
import com.tibco.xml.soap.api.SoapFaultCode;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.apache.xml.security.Init;

/**
 * SOAP processor that enforces WS-Security policies on inbound and outbound
 * messages, using the security policy subject registered for the message.
 */
public class WSS4JSecurityPolicyProcessor implements ISoapProcessor{

	/**
	 * Loaded once per instance; getBundle throws MissingResourceException if no "Resources" bundle
	 * is on the classpath, so construction fails rather than init. Only the initialization error
	 * text in init is read from it.
	 */
	ResourceBundle bundle = ResourceBundle.getBundle("Resources");
    Logger log = Logger.getLogger(WSS4JSecurityPolicyProcessor.class.getName());// Logging dependency

    /**
     * NAME doubles as the processor's display name and, through EXP_NAME, as its pipeline identity
     * returned by getName.
     */
    public static final String NAME = "TIBCO WS Security Processor";
    /**
     * Built with no namespace, so the identity is the local name alone.
     */
    public static final ExpandedName EXP_NAME = ExpandedName.makeName(NAME);

    /**
     * Only used as the reason text of the SoapFault built when the inbound message cannot be read.
     */
    private static final String FAULT_MESSAGE = "WS Security Exception";

    /**
     * Per-message state: overwritten at the start of every process call and read by the inbound,
     * outbound and add* helpers.
     */
    private MessageContext messageContext;
    /**
     * Set in init; process dereferences it, so init must run first.
     */
    private SecurityPolicyRepository securityPolicyRepository;
    
    /**
     * Top-level subject for the message in flight; the add* helpers use its name, not the child
     * subject's, to find the policy association.
     */
    private ISecurityPolicySubject currentSubject;

    static {
        // Runs once per class load: initializes the XML security library, then possibly reorders
        // the JCE providers.
        try {
            // Sets up the XML signature and encryption library before any header processor or
            // builder uses it.
            Init.init();
            // The reorder happens when the system property is unset, empty, or equal to the one
            // named value; any other value leaves the provider order as the JVM set it.
            String vendor = System.getProperty("TIBCO_SECURITY_VENDOR");
            if (vendor == null || vendor.equals("") || (vendor != null && 
            		vendor.equals("entrust61"))) {
            	// Moves the provider chosen by SecurityPolicyUtils to the front of the provider
            	// list, so later lookups that do not name a provider resolve to it first.
            	SecurityPolicyUtils.makeEntrustAsFirstProvider();
            }
        }
        catch (Exception ex) {
        }
    }
    
    /**
     * Returns the expanded name of the current SoapProcessor.
     * 
     * @return the expanded name of this processor.
     */
    public ExpandedName getName() {
        // The shared constant, so every instance reports the same name.
        return EXP_NAME;
    }
    
    /**
     * Looks up the security policy repository and initializes the custom
     * password callback repository.
     *
     * @param config -- the SoapProcessorConfig object that is caller-specific.
     */
    public void init(ISoapProcessorConfig config) throws SoapProcessingException {

        // Keeps the repository singleton; every later policy, subject and association lookup goes
        // through this reference.
        securityPolicyRepository = SecurityPolicyRepository.getInstance();
	        try {
				// Called only for its side effect of creating the callback repository singleton; a
				// failure there becomes a failure of init.
				CustomPasswordCallbackRepository.getInstance();
			} catch (WssProcessorException e) {
				// The message from the bundle is logged together with the cause before the
				// rethrow.
				String serr = bundle.getString("soap.pipeline.wss.initializationException");
				SecurityPolicyUtils.logException(log, serr, e);
		          // The error code is SecurityPolicyConstants.ERR followed by the underlying error
		          // code, and "16" is the second argument, matching the other message-processing
		          // failures in this class.
		          throw new SoapProcessingException(SecurityPolicyConstants.ERR +
		        		  e.getErrCode(), "16", e);
			}
	}
    
    /**
     * Looks up the security policy subject for the message and, if one exists,
     * marks the operation as security-enabled and applies the inbound,
     * outbound or fault policy of that subject.
     * 
     * Without a subject, an inbound non-fault message only marks the operation
     * as security-enabled when an outbound security policy exists.
     * 
     * @param msgCtx -- the message context of the message being processed.
     */
    public boolean process(MessageContext msgCtx) throws SoapProcessingException {       
        // Stored so that processInboundMessage and processOutboundMessage, which take no context
        // parameter, work on this message.
        this.messageContext = msgCtx;
        // The agent supplies the resource resolver that the outbound path uses for identities and
        // keystores.
        IRepoAgent agent = SecurityPolicyUtils.getRepoAgent(msgCtx);
        String key =
            SecurityPolicyUtils.getSecuritySubjectKey(msgCtx);
        // A null result means no policy is registered for this key; the message then passes
        // through unchanged apart from the flag set below.
        currentSubject = securityPolicyRepository.lookupSecurityPolicySubject(key);
        OperationContext ctx = msgCtx.getOperationContext();
        // Without a subject, only an inbound request is checked. If an outbound policy exists for
        // the same key, the operation is flagged so later stages know the reply will be secured.
        // Outbound and fault messages without a subject are left alone.
        if (currentSubject == null) {
            if (messageContext.isInbound() && !msgCtx.isFault()) {
                //check if outbound policy exists
                if (SecurityPolicyUtils.hasOutboundSecurityPolicy(key)) {
                    try {
                        // The flag is stored on the operation context, so it outlives this message
                        // and is visible to the matching response.
                        ctx.setValue(IContextConstants.IS_SECURITY_POLICY_ENABLED_FOR_OPERATION, true);
                    } catch (InvalidContext e) {
                        // A context that rejects the value fails the message with code "15", which
                        // this class uses only for context errors.
                        throw new SoapProcessingException(e.getLocalizedMessage(), "15");
                    }
                }
            }
            // True lets the pipeline go on; this stage has nothing more to do.
            return true;
        } else {
            try {
                // With a subject, the operation is always flagged, whatever the direction or fault
                // state.
                ctx.setValue(IContextConstants.IS_SECURITY_POLICY_ENABLED_FOR_OPERATION, true);
            } catch (InvalidContext e) {
                throw new SoapProcessingException(e.getLocalizedMessage(), "15");
            }
        }
        log.info("\n****** Starting processing SOAP Message for security subject " + 
                 currentSubject.getName() + "*********\n");
        // Chooses one of four child subjects by direction and fault state. For example, an
        // outbound fault uses "faultOutMessagePolicy" and passes isFault=true to the builder. If
        // the chosen child is missing, no security is applied and the end log line is reached.
        if (messageContext.isInbound()) {
            if (msgCtx.isFault()) {
                ISecurityPolicySubject subject =
                    currentSubject.getSecurityPolicySubject("faultInMessagePolicy");
                if (subject != null) {
                    // The helpers always return true, so this returns true unless they throw.
                    return processInboundMessage(agent, subject);
                }
            } else {
                ISecurityPolicySubject subject =
                    currentSubject.getSecurityPolicySubject("inboundMessagePolicy");
                if (subject != null) {
                    return processInboundMessage(agent, subject);
                }

            }

        } else {
            if (msgCtx.isFault()) {
                ISecurityPolicySubject subject =
                    currentSubject.getSecurityPolicySubject("faultOutMessagePolicy");
                if (subject != null) {
                    return processOutboundMessage(agent, subject, true);
                } 
                    
            } else {
                ISecurityPolicySubject subject =
                    currentSubject.getSecurityPolicySubject("outboundMessagePolicy");
                    if (subject != null) {
                        return processOutboundMessage(agent, subject, false);
                    } 
            }
        }
        // Reached only when the matching child subject is null; after successful processing the
        // method returns earlier, so this line is not logged.
        log.info("\n******End of processing for SOAP Message for security subject " + 
                 currentSubject.getName() + "*********\n");
        return true;
    }
    

    /**
     * This method performs WS-Security validation on the 
     * incoming message.
     * 
     * Does the following work:
     * 
     * 1) Process incoming message 
     * 
     * @param agent -- the repository agent of the message.
     * @param subject -- the security policy subject to apply.
     */
    public boolean processInboundMessage(IRepoAgent agent, ISecurityPolicySubject subject) throws SoapProcessingException {

        // The cast requires the message to be DOM-backed; a message of another type, or a failing
        // getter, is turned into a SoapProcessingException with code "16".
        SoapMessage4DOM msg4dom = null;
        try {
            msg4dom = (SoapMessage4DOM)messageContext.getSoapMessage();
        } catch (Exception e) {
            // Uses the exception message as the local name of a fault code in the SOAP 1.1
            // envelope namespace, with no subcode.
            ExpandedName name =
                ExpandedName.makeName("http://schemas.xmlsoap.org/soap/envelope/",
                                      e.getMessage());
            SoapFaultCode subcode =
                new DefaultSoapFaultCode(name, null); // we dont have subcode details
            SoapFault fault =
                new SoapFault(subcode, FAULT_MESSAGE, null, null, null); // we dont
                                                                       // have role,
                                                                       // node,
                                                                       // detail
            throw new SoapProcessingException(e.getLocalizedMessage(), "16");

        }

        // The DOM is serialized only at debug level, since DOMtoString walks the whole envelope.
        if (log.isDebugEnabled()) {
            String strMsgBeforeProcessing =
                SecurityPolicyUtils.DOMtoString(msg4dom.getDOMNode());
            log.debug("\n**********************Inbound SOAP Message before WSS security processing*****************************************\n");
            log.debug(strMsgBeforeProcessing);
            log.debug("\n*****************************************************************************************************************\n");
        }

        // The association is keyed by the top-level subject's name, not by the child subject
        // passed in, so the inbound, outbound and fault policies of one subject share it.
        String key =
            currentSubject.getName();
        ISecurityPolicyAssociationModel sourceAssociation =
            securityPolicyRepository.lookupSecurityPolicyAssociation(key);

        // The child subject supplies the policy model the security header is checked against.
        ISecurityPolicyModel messageSecurityPolicy =
            subject.getSecurityPolicyModel();
        // A new processor is built for each message, with the policy, association, agent and
        // current context.
        IWSSecurityHeaderProcessor wsSecurityHeaderProcessor =
            new WSSecurityHeaderProcessor(messageSecurityPolicy,
                                          sourceAssociation, agent, messageContext);

        try {
            // Validates the security header and may change the DOM in place; any failure stops the
            // message here.
            wsSecurityHeaderProcessor.process(msg4dom.getDOMNode());
        } catch (WssProcessorException e) {
            // At debug level the DOM is logged after the failure, so it shows any partial changes
            // the processor made.
            if (log.isDebugEnabled()) {
                String strMsgAfterException =
                    SecurityPolicyUtils.DOMtoString(msg4dom.getDOMNode());
                log.debug(strMsgAfterException);
                log.debug(e.getLocalizedMessage());
            }
            // The processor's own error code is appended to SecurityPolicyConstants.ERR, and the
            // cause is kept.
            throw new SoapProcessingException(SecurityPolicyConstants.ERR +
              e.getErrCode(), "16", e);
        }
        try {
            // Wraps the processed DOM in a new message so that later stages see the secured
            // envelope rather than the blocks parsed before processing.
            SoapMessage4DOM newSoap =
                new SoapMessage4DOM(msg4dom.getDOMNode());
            // Attachments and transport context are carried over from the original message;
            // without this, the new wrapper would have neither.
            newSoap.setAttachments(msg4dom.getAttachments());
            newSoap.setTransportContext(messageContext.getSoapMessage().getTransportContext());
            messageContext.setSoapMessage(newSoap);
        } catch (Exception e) {
            throw new SoapProcessingException(e.getLocalizedMessage(), "16");
        }
        // Serializes the same DOM as the new message, so this log shows exactly what later stages
        // receive.
        if (log.isDebugEnabled()) {
            String strMsgAfterProcessing =
                SecurityPolicyUtils.DOMtoString(msg4dom.getDOMNode());
            log.debug("\n**********************Inbound SOAP Message after WSS security processing*****************************************\n");
            log.debug(strMsgAfterProcessing);
            log.debug("\n*****************************************************************************************************************\n");
        }

        // Always true on success; failures throw instead.
        return true;
    }

    /**
     * This method performs WS-Security processing on 
     * the outgoing message.
     * 
     * Does the following work:
     * 
     * 1) Add message age (timestamp) elements and signing and encryption.
     * 
     * @param agent -- the repository agent of the message.
     * @param subject -- the security policy subject to apply.
     * @param isFault -- whether the outgoing message is a fault.
     */
    public boolean processOutboundMessage(IRepoAgent agent, ISecurityPolicySubject subject, boolean isFault) throws SoapProcessingException {
            // Same DOM-backed requirement as inbound: a failed read or cast becomes code "16".
            SoapMessage4DOM msg4dom = null;
            try {
                msg4dom = (SoapMessage4DOM)messageContext.getSoapMessage();
            } catch (Exception e) {
                throw new SoapProcessingException(e.getLocalizedMessage(), "16");
            }

            if (log.isDebugEnabled()) {
                String strMsgBeforeProcessing =
                    SecurityPolicyUtils.DOMtoString(msg4dom.getDOMNode());
                log.debug("\n**********************Outbound SOAP Message before WSS security processing*****************************************\n");
                log.debug(strMsgBeforeProcessing);
                log.debug("\n*****************************************************************************************************************\n");
            }


            // The builder works directly on this message's DOM; the resolver lets it find keys and
            // certificates by name.
            IWSSecurityHeaderBuilder wsSecurityHeaderBuilder =
                new WSSecurityHeaderBuilder(msg4dom, agent.getResourceResolver());
            // Tells the builder it is securing a fault reply, so it can treat the fault body
            // differently from a normal one.
            wsSecurityHeaderBuilder.setIsFault(isFault);

            ISecurityPolicyModel messageSecurityPolicy = 
            		subject.getSecurityPolicyModel();
            
            // Policy flags are strings compared with "true"; any other value, including null,
            // counts as not required.
            String seqReq = messageSecurityPolicy.getRequiresAuthentication();
            String intReq =  messageSecurityPolicy.getRequiresIntegrity();
            IAuthenticationModel authnModel = 
            	messageSecurityPolicy.getAuthenticationModel();
            IIntegrityModel integModel = 
                messageSecurityPolicy.getIntegrityModel();
            // Both token models are read before any requirement is checked.
            ISecurityTokenModel authnTokenModel = authnModel.getSecurityTokenModel();
            ISecurityTokenModel integTokenModel = integModel.getSecurityTokenModel();
            
            
            // Only the combined authentication-and-integrity path receives this flag.
            boolean mustUnderstand = false;
            
            String msgAgeReq =  messageSecurityPolicy.getRequiresMessageAge();
            // Message age is added first, so the timestamp is already in the header when later
            // signatures are built. mustUnderstand becomes true only when an expiry is set: with
            // expiresIn "300" it is true, with "" or null it is false.
            if(msgAgeReq != null && msgAgeReq.equals("true")){
            	wsSecurityHeaderBuilder.addMessageAgeToMsg(messageSecurityPolicy.getMessageAgeModel());
            	String expiresIn = messageSecurityPolicy.getMessageAgeModel().getExpiresIn();
            	mustUnderstand = expiresIn != null && !expiresIn.equals("");
            }
            
            // Cases by flag: both "true" goes to the combined path; authentication "true" with
            // integrity null or "false" adds authentication only; authentication null or "false"
            // with integrity "true" adds integrity only. Any other mix, such as authentication
            // "yes", adds neither.
            if(seqReq != null && seqReq.equals("true") &&
            		intReq != null && intReq.equals("true") ){
            	addAuthenticationAndIntegrity(msg4dom,wsSecurityHeaderBuilder,agent,messageSecurityPolicy,mustUnderstand);
            }
            else if(seqReq != null && seqReq.equals("true") &&
        		(intReq == null || 	intReq.equals("false") )){
                	addAuthentication(msg4dom,wsSecurityHeaderBuilder,authnModel);
            }
            else if((seqReq == null ||	seqReq.equals("false")) &&
            intReq != null && intReq.equals("true")){
      
            	addIntegrity(msg4dom,wsSecurityHeaderBuilder,integModel);
            }
           
            
            // Confidentiality comes after authentication and integrity, so whatever they have
            // already put in the header is present when encryption runs.
            String confReq =  messageSecurityPolicy.getRequiresConfidentiality();
            if(confReq != null && confReq.equals("true") ){
                	IConfidentialityModel confModel = 
                		messageSecurityPolicy.getConfidentialityModel();
                	addConfidentiality(msg4dom,wsSecurityHeaderBuilder,confModel);
                }
            
            String repReq =  messageSecurityPolicy.getRequiresNonRepudiation();
            // Non-repudiation is added last, after confidentiality.
            if(repReq != null && repReq.equals("true")){
            	wsSecurityHeaderBuilder.addNonRepudiationToMsg(messageSecurityPolicy.getNonRepudiationModel());
            }
                        
           
            // Shows the fully secured envelope before it is rewrapped.
            if (log.isDebugEnabled()) {
                String strMsgAfterProcessing =
                    SecurityPolicyUtils.DOMtoString(msg4dom.getDOMNode());
                log.debug("\n**********************Outbound SOAP Message after WSS security processing*****************************************\n");
                log.debug(strMsgAfterProcessing);
                log.debug("\n*****************************************************************************************************************\n");
            }
            // The DOM was modified in place. As inbound, a new message over it is set on the context, so
            // that its body blocks are those of the secured DOM, not the ones listed before.
            SoapMessage4DOM newSoap = new SoapMessage4DOM(msg4dom.getDOMNode());
            // Unlike the inbound path, the transport context is read from the old wrapper itself
            // rather than through the context, which holds that same message.
            newSoap.setAttachments(msg4dom.getAttachments());
            newSoap.setTransportContext(msg4dom.getTransportContext());
            messageContext.setSoapMessage(newSoap);
            // Always true on success; each step reports failure by throwing.
            return true;

        }




    /**
     * This method adds encryption.
     * 
     * Does the following work:
     * 
     * 1) Process outgoing message 
     * 
     * @param msg -- The valid SoapMessage.
     */
    private void addConfidentiality(SoapMessage4DOM msg, IWSSecurityHeaderBuilder wsSecurityHeaderBuilder, IConfidentialityModel confidentialityModel) 
    		throws SoapProcessingException  {
    	// Any exception from the lookup or the builder is logged and rethrown as code "16"; the
    	// DOM may then hold a partially built header.
    	try{

    		// The association comes from the top-level subject's name, as in the inbound path.
    		String key =
    			currentSubject.getName();
    		ISecurityPolicyAssociationModel sourceAssociation =
    			securityPolicyRepository.lookupSecurityPolicyAssociation(key);

            // Encrypts according to the confidentiality model, using the association for the keys
            // involved.
            wsSecurityHeaderBuilder.
            	addConfidentialitytoMsg(sourceAssociation,confidentialityModel);   
    	}
    	catch (Exception e) {
    		// The short message is logged at info level; the full DOM is logged only at debug
    		// level.
    		log.info(e.getLocalizedMessage());
    		if(log.isDebugEnabled()){
    			String strMsgAfterException =
    				SecurityPolicyUtils.DOMtoString(msg.getDOMNode());
    			log.debug("\n*******************************************************************\n");
        		log.debug("\nSOAP Message After exception in Encryption  : "
                        + strMsgAfterException);
        		log.debug("\n*******************************************************************\n");
    		}
    		// The original exception is not attached; only its localized message is kept.
    		throw new SoapProcessingException(e.getLocalizedMessage(), "16");
    	}
    }




    /**
     * This method adds authentication.
     * 
     * Does the following work:
     * 
     * 1) Process outgoing message 
     * 
     * @param msg -- The valid SoapMessage.
     */
    private void addAuthentication(SoapMessage4DOM msg, IWSSecurityHeaderBuilder wsSecurityHeaderBuilder, IAuthenticationModel authenticationModel ) 
    	throws SoapProcessingException {
        // Needs no association: the authentication model alone drives the token added.
        try{
            wsSecurityHeaderBuilder.
            	addAuthenticationToMsg(authenticationModel);    
        }
        catch (Exception e) {
	    // Same logging pattern as the other add* helpers: the message at info level, the DOM dump
	    // at debug level.
	    log.info(e.getLocalizedMessage());
    	    if(log.isDebugEnabled()){
    		String strMsgAfterException =
    			SecurityPolicyUtils.DOMtoString(msg.getDOMNode());
    	    	log.debug("\n*******************************************************************\n");
    		log.debug("\nSOAP Message After exception in Authentication : \n"
    				+ strMsgAfterException);
    	    	log.debug("\n*******************************************************************\n");
    	    }
    	    // Wrapped with code "16" without the cause, matching addConfidentiality.
    	    throw new SoapProcessingException(e.getLocalizedMessage(), "16");
    	}
    }




    /**
     * This method adds Integrity.
     * 
     * Does the following work:
     * 
     * 1) Process outgoing message 
     * 
     * @param msg -- The valid SoapMessage.
     */
        private void addIntegrity(SoapMessage4DOM msg, IWSSecurityHeaderBuilder wsSecurityHeaderBuilder, IIntegrityModel integModel) 
        	throws SoapProcessingException {
        	
        	// Any failure in the lookup or the signing is logged and rethrown as code "16".
        	try{


        		// Looks up the association by the top-level subject's name, as in
        		// addConfidentiality.
        		String key =
        			currentSubject.getName();
        		ISecurityPolicyAssociationModel sourceAssociation =
        			securityPolicyRepository.lookupSecurityPolicyAssociation(key);

        		
                // Signs according to the integrity model; the association provides key details.
                wsSecurityHeaderBuilder.
	        		addIntegrityToMsg(sourceAssociation,integModel);    
        	}
        	catch (Exception e) {
        	    log.info(e.getLocalizedMessage());
        	    if(log.isDebugEnabled()){
        		String strMsgAfterException =
        			SecurityPolicyUtils.DOMtoString(msg.getDOMNode());
        	    	log.debug("\n*******************************************************************\n");
        		log.debug("\nSOAP Message After exception in Signing : "
        				+ strMsgAfterException);
        	    	log.debug("\n*******************************************************************\n");
        	    }
        	    // The cause is dropped; only its localized message is kept.
        	    throw new SoapProcessingException(e.getLocalizedMessage(), "16");
        	}
        }

    /**
     * This method adds Authentication and Integrity. When neither token is a
     * UserNameToken and both use the same key, they are added together;
     * otherwise each is added separately.
     * 
     * Does the following work:
     * 
     * 1) Process outgoing message 
     * 
     * @param msg -- The valid SoapMessage.
     */
    private void addAuthenticationAndIntegrity(SoapMessage4DOM msg,
                                               IWSSecurityHeaderBuilder wsSecurityHeaderBuilder,
                                               IRepoAgent agent,ISecurityPolicyModel messageSecurityPolicy, 
                                               boolean mustUnderstand ) 
    throws SoapProcessingException {
        // The two requirement flags read here are not consulted again; the caller has already
        // checked that both are "true".
        String isAuthen = messageSecurityPolicy.getRequiresAuthentication();
        String isSign =
            messageSecurityPolicy.getRequiresIntegrity();
        IAuthenticationModel authenticationModel =
            messageSecurityPolicy.getAuthenticationModel();
        IIntegrityModel integrityModel =
            messageSecurityPolicy.getIntegrityModel();
        ISecurityTokenModel authnTokenModel =
            authenticationModel.getSecurityTokenModel();
        ISecurityTokenModel integTokenModel =
            integrityModel.getSecurityTokenModel();

        // Token types are compared with equals on the returned values, so a null type from either
        // model throws NullPointerException before any branch runs.
        String authnTokenType = authenticationModel.getSecurityTokenType();
        String integTokenType = integrityModel.getSecurityTokenType();

        // A user-name token on either side has no certificate key to share, so the two parts are
        // always added separately in this case.
        if ((authnTokenType.equals("UserNameToken")) ||
            (integTokenType.equals("UserNameToken"))) {
            addAuthentication(msg, wsSecurityHeaderBuilder,
                              authenticationModel );

            addIntegrity(msg, wsSecurityHeaderBuilder,
                         integrityModel );
        } else {
            // Any exception in this block, including the SoapProcessingExceptions thrown in the
            // nested catches, reaches the outer catch and is rethrown again with the same message
            // and code "16".
            try {
                // Identity names from the two token models are used both as identity names and as
                // keystore names in the resolver calls below.
                String authnKeyName = authnTokenModel.getIdentityName();
                String integKeyName = integTokenModel.getIdentityName();

                messageContext.getImplementationContext();

                IResourceResolver resourceResolver =
                   agent.getResourceResolver();

                // The authentication side is treated as the signer and the integrity side as the
                // recipient.
                Identity signerIdentity =
                    resourceResolver.resolveIdentity(authnKeyName); 
                Identity recipientIdentity =
                    resourceResolver.resolveIdentity(integKeyName);

                // Each identity gets its own signature crypto over the keystore resolved under the
                // same name; the casts assume the factory returns TibCryptoSignature.
                TibCryptoSignature signerCrypto =
                    (TibCryptoSignature)TibCryptoFactory.getInstanceForSignature(signerIdentity,
                        resourceResolver.resolveKeystore(authnKeyName));
                TibCryptoSignature recipientCrypto =
                    (TibCryptoSignature)TibCryptoFactory.getInstanceForSignature(recipientIdentity,
                        resourceResolver.resolveKeystore(integKeyName));

                // When samekey reports that both sides use the same key, one combined call adds
                // authentication and integrity together, and it alone receives mustUnderstand.
                if (SecurityPolicyUtils.samekey(authenticationModel, signerIdentity, 
                                                signerCrypto, 
                                                integrityModel, recipientIdentity, recipientCrypto)) {
                    String key =
                        currentSubject.getName();
                    ISecurityPolicyAssociationModel sourceAssociation =
                        securityPolicyRepository.lookupSecurityPolicyAssociation(key);
                    // The signer crypto comes from the authentication identity and the recipient
                    // crypto from the integrity identity; only the integrity model is passed.
                    wsSecurityHeaderBuilder.addAuthenticationAndIntegrityToMsg(sourceAssociation,
                                                                               integrityModel,
                                                                               recipientIdentity,
                                                                               signerCrypto,
                                                                               recipientCrypto, mustUnderstand);
                } else {

                    // Different keys: authentication is added first, then integrity, the same
                    // order the user-name-token branch uses.
                    try {
                        wsSecurityHeaderBuilder.addAuthenticationToMsg(authenticationModel);
                    } catch (Exception e) {
                        throw new SoapProcessingException(e.getLocalizedMessage(),
                                                          "16");
                    }

                    try {
                        String key =
                            currentSubject.getName();
                        ISecurityPolicyAssociationModel sourceAssociation =
                            securityPolicyRepository.lookupSecurityPolicyAssociation(key);
                        // Signs with the association of the top-level subject, as addIntegrity
                        // does.
                        wsSecurityHeaderBuilder.addIntegrityToMsg(sourceAssociation,
                                                                  integrityModel);
                    } catch (Exception e) {
                        // Only integrity failures dump the DOM here; authentication failures reach
                        // the outer catch, which dumps it.
                        if (log.isDebugEnabled()) {
                            String strMsgAfterException =
                                SecurityPolicyUtils.DOMtoString(msg.getDOMNode());
                            log.debug(strMsgAfterException);
                        }
                        throw new SoapProcessingException(e.getLocalizedMessage(),
                                                          "16");
                    }
                }
            } catch (Exception e) {
                log.info(e.getLocalizedMessage());
                if (log.isDebugEnabled()) {
                    String strMsgAfterException =
                        SecurityPolicyUtils.DOMtoString(msg.getDOMNode());
                    log.debug("\n*******************************************************************\n");
                    log.debug("\nSOAP Message After exception in Authentication & Signing code (Direct Referrence: \n" +
                              strMsgAfterException);
                    log.debug("\n*******************************************************************\n");
                }
                throw new SoapProcessingException(e.getLocalizedMessage(), "16");
            }
        }

    }


	/**
	 * No per-processor resources are held, so there is nothing to release.
	 */
	@Override
	public void finish() throws SoapProcessingException {
	}


	@Override
	public String getDescription() {
		// Returns no description.
		return null;
	}

	
    // default implementation of interface
    public class DefaultSoapFaultCode implements SoapFaultCode {
        /**
         * The fault's main code; in this class it is built from the envelope namespace and an
         * exception message.
         */
        ExpandedName code;
        /**
         * May be null; the one instance built in this class passes null.
         */
        SoapFaultCode subcode;
        /**
         * A non-static inner class, so it can only be created through an enclosing processor
         * instance.
         */
        public DefaultSoapFaultCode(ExpandedName code, SoapFaultCode subcode) {
            this.code = code;
            this.subcode = subcode;
        }

        public ExpandedName getValue() {
            return code;
        }

        public SoapFaultCode getSubcode() {
            return subcode;
        }

    }
}
