package com.tibco.spin.soap.processors;

import com.tibco.spin.config.IBindingConfig;
import com.tibco.spin.config.ISoapEngineConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.schema.SecurityContextPolicy;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.spin.soap.processors.context.ImplementationContext;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.context.OperationContext;
import com.tibco.spin.soap.processors.context.SecurityContext;
import com.tibco.spin.soap.processors.context.ServiceContext;
import com.tibco.spin.soap.processors.context.SoapEngineContext;
import com.tibco.spin.soap.processors.dispatchers.DispatchContext;
import com.tibco.spin.soap.processors.inbound.MTOMInboundDecoder;
import com.tibco.spin.soap.processors.inbound.SoapEnvelopeDeserializer;
import com.tibco.spin.soap.processors.inbound.SoapFaultDeserializer;
import com.tibco.spin.soap.processors.outbound.MTOMOutboundEncoder;
import com.tibco.spin.soap.processors.outbound.SoapEnvelopeSerializer;
import com.tibco.spin.soap.processors.outbound.SoapFaultSerializer;
import com.tibco.spin.soap.security.WSS4JSecurityPolicyProcessor;
import com.tibco.spin.utils.CommonConstants;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.Policy;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.impl.DefaultSoapMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Chain of ISoapProcessor stages run in list order for one direction and one message kind, fault
 * or normal. The order is fixed at construction. setEngineConfig and setServiceConfig must be
 * called before process(SoapMessage), which dereferences both.
 */
public class SoapPipeline implements CommonConstants {
	
	private List processors;

	private IDataConsumer businessDataConsumer;

	private IDataConsumer contextDataConsumer;

	private ISoapEngineConfig engineConfig;

	private SoapEngineContext engineContext;

	private IRepoAgent resourceProvider;

	private boolean isService;

	private boolean isFault;

	private boolean inbound;
	
	private boolean domBased;

	private boolean contextSeparationNeeded = false;

	private ISoapServiceConfig serviceConfig;


	public static Log log = LogFactory.getLog(SoapPipeline.class);

	/**
	 * Read once at class load, so changing the property later has no effect on new pipelines.
	 */
	private static boolean securityDebug = Policy.isSet("com.tibco.plugin.soap.security.debug");

	/**
	 * Comma-separated class names of extra processors, read once at class load. A missing or empty
	 * value adds none.
	 */
	private static String outboundProcessors = Policy.getProperty("com.tibco.plugin.soap.processors.outbound");
	private static String inboundProcessors = Policy.getProperty("com.tibco.plugin.soap.processors.inbound");



	/**
	 * Create a non-fault SOAP pipeline.
	 * 
	 * @param isService
	 *            true for an outbound pipeline; the pipeline is marked as a
	 *            service pipeline when this is false
	 * @param inbound
	 *            true if the pipeline is for inbound messages
	 * @param domBased
	 *            true if the pipeline is DOM based
	 * 
	 */
	private SoapPipeline(boolean isService, boolean inbound, boolean domBased) throws SoapProcessingException {
		this(isService,false, inbound, domBased);
	}

	public void setDataConsumer(IDataConsumer businessDataConsumer) {
		this.businessDataConsumer = businessDataConsumer;

	}

	public void setContextConsumer(IDataConsumer contextDataConsumer) {
		this.contextDataConsumer = contextDataConsumer;

	}

	private SoapPipeline(boolean isService, boolean isFault, boolean inbound, boolean domBased)
	throws SoapProcessingException {
		this.processors = new ArrayList();
		// The stored flag is the negation of the argument. getMessageExchangeDirection and
		// createServiceContext see the stored value, while addCustomProcessors below receives the
		// raw argument.
		this.isService = !isService;
		this.isFault = isFault;
		this.inbound = inbound;
		// Must be assigned before addCustomProcessors runs, because it decides whether the
		// security processors are added.
		this.domBased = domBased;

		// Enqueue the processors in the order they must run for this
		// direction: serializers first when outbound, deserializers last
		// when inbound.
		if (inbound == false) {
			if (isFault == false) {
				this.addProcessor(new MTOMOutboundEncoder());
				this.addProcessor(new SoapEnvelopeSerializer());
			} else {
				this.addProcessor(new SoapFaultSerializer());
			}

			// Every outbound pipeline, fault or not, takes the outbound custom list. The tracer
			// is added after these, so it runs last.
			addCustomProcessors(true,isFault); 
			// This is the only custom that is hardcoded here.
			this.addProcessor(new SoapTracer());

		} else {
			// Mirror of the outbound order: the tracer runs first, then the custom and security
			// processors, then decoding and deserialization last.
			this.addProcessor(new SoapTracer());
			addCustomProcessors(isService,isFault); 
			if (isFault == false) {
				this.addProcessor(new MTOMInboundDecoder());
				this.addProcessor(new SoapEnvelopeDeserializer());
			} else {
				this.addProcessor(new SoapFaultDeserializer());
			}

		}
	}



	public static SoapPipeline getOutboundInstance(boolean domBased)
	throws SoapProcessingException {

		// Stored isService becomes false and inbound is false.
		return new SoapPipeline(true, false, domBased);
	}

	public static SoapPipeline getInboundInstance(boolean domBased)
	throws SoapProcessingException {

		// Stored isService becomes true and inbound is true.
		return new SoapPipeline(false, true, domBased);
	}

	public static SoapPipeline getOutboundFaultInstance(boolean domBased)
	throws SoapProcessingException {
		// Outbound fault pipeline. Stored isService is true, and it takes the outbound custom
		// processor list.
		return new SoapPipeline(false, true, false, domBased);
	}

	/**
	 * Create a SOAP pipeline for processing inbound SOAP faults
	 * 
	 * @param domBased
	 *            true if the pipeline is DOM based
	 */
	public static SoapPipeline getInboundFaultInstance(boolean domBased)
	throws SoapProcessingException {
		SoapPipeline pipeline = new SoapPipeline(false, true, true, domBased);

		return pipeline;
	}

	/**
	 * Add a processor to the pipeline
	 */
	protected void addProcessor(ISoapProcessor proc)
	throws SoapProcessingException {
		this.processors.add(proc);

	}

	private void applyToProcessors(boolean theInit)
	throws SoapProcessingException {

		ISoapProcessor[] procs = null;

		// toArray returns a copy, so the loop is unaffected by processors added meanwhile. An
		// exception from one processor stops the loop, and later processors are then neither
		// initialized nor finished.
		procs = (ISoapProcessor[]) this.processors.toArray(new ISoapProcessor[0]);

		for (int i = 0; i < procs.length; i++) {
			ISoapProcessor proc = procs[i];

			if (theInit) {
				// Each processor gets its own config, filled from system properties whose keys
				// match its name.
				proc.init(new SoapProcessorConfig(proc));

			}
			else {
				proc.finish();

			}
		}
	}

	public void init() throws SoapProcessingException {

		this.applyToProcessors(true);
	}

	public void finish() throws SoapProcessingException {

		this.applyToProcessors(false);
	}

	/**
	 * Any fault pipeline returns 2. Otherwise, with stored isService true, inbound gives 0 and
	 * outbound gives 1; with it false the mapping is reversed. For example, getOutboundInstance
	 * stores isService false with inbound false, giving 0. getInboundInstance stores true with
	 * inbound true, also giving 0.
	 */
	public int getMessageExchangeDirection() {
		int result;

		if (isFault) {
			result = 2;
		} else if (isService) {
			result = inbound ? 0 : 1;
		} else {
			result = inbound ? 1 : 0;
		}

		return result;
	}

	/**
	 * Process the specified message in an operation context
	 * 
	 * @param msg
	 *            the message to be processed
	 * @param ctxt
	 *            the operation context in which the message must be processed
	 * @throws SoapProcessingException
	 */
	public void process(SoapMessage msg, OperationContext ctxt)
	throws SoapProcessingException {
		// extract and add attachments to the message, required for security
		// processing
		DispatchContext dispatcher = DispatchContext.newInstance(msg);
		// This entry point compares the direction with 1 when building the message context. It
		// does not enlist the message context in ctxt.
		try {
			// Create a message context
			MessageContext mctxt = new MessageContext(ctxt,
					this.getMessageExchangeDirection() == 1, isFault);
			//Setting is security enabled flag in context if needed...
			SecurityContext securityContext = mctxt.getSecurityContext();
			try{
				// If the flag is absent, the security context is left untouched. An InvalidContext
				// here is only printed, and processing continues.
				if(ctxt.getVariable(IContextConstants.IS_SECURITY_POLICY_ENABLED_FOR_OPERATION) != null) {
					securityContext.setValue("EXPOSE_SECURITY_CONTEXT", ctxt.getBooleanValue(IContextConstants.IS_SECURITY_POLICY_ENABLED_FOR_OPERATION));
				}
			} catch (InvalidContext e) {
				e.printStackTrace();
			}
			// The implementation context must be marked as needing XI
			// views if the binding is defined using an XSD
			mctxt.setIsXiImplementationNeeded(domBased == false);
			mctxt.setSoapMessage(msg);
			// The dispatch context's attachments replace those on the message before any processor
			// runs.
			msg.setAttachments(dispatcher.getAttachments());

			ImplementationContext ictxt = mctxt.getImplementationContext();
			ictxt.setBusinessDataConsumer(this.businessDataConsumer);
			ictxt.setContextDataConsumer(this.contextDataConsumer);
			ictxt.setResourceProvider(this.resourceProvider);
			ictxt.setContextSeparationNeeded(this.isContextSeparationNeeded());
			// Process the message
			process(mctxt);
		} catch (InvalidContext e) {
			// The cause is only logged. The thrown exception has an empty message and an empty
			// error code.
			log.error("invalid_dispatch_context__missing_service_or_operation_context ", e);
			throw new SoapProcessingException();
		}
	}

	/**
	 * Process an incoming SOAP message
	 * 
	 * @param msg
	 *            the message to be processed
	 * @return the message context of the processed message, or null if no
	 *         service or operation instance could be created
	 * @throws SoapProcessingException
	 */
	public MessageContext process(SoapMessage msg)
	throws SoapProcessingException {
		
		// engineContext exists only after setEngineConfig; calling this before that throws
		// NullPointerException.
		DispatchContext dispatcher = engineContext.dispatch(msg);

		MessageContext mctxt = null;
		ServiceContext sctxt = null;
		OperationContext oContext = null;
		String contextID = null;

		try {
			//Create and enlist the Service Context...
			contextID  = this.engineContext.createServiceContext(dispatcher.getService(), this.isService);

			// A null id means no service instance could be created. This case and the operation
			// case are logged, and the method returns null instead of throwing.
			if (contextID != null) {
				//Service Context
				sctxt = this.engineContext.getServiceContext(contextID);
				//Create and enlist the Operation Context...
				contextID = sctxt.createOperationContext(dispatcher.getOperation()); 
				if (contextID != null) {
					oContext = sctxt.getOperationContext(contextID);
					// Create a new message context for tracking the current message exchange
					mctxt = new MessageContext(oContext,
							this.getMessageExchangeDirection() == 0, isFault);	

					
					//Setting is security enabled flag in context if needed...
					SecurityContext securityContext = mctxt.getSecurityContext();
				
					SecurityContextPolicy sc = null;
					// With context separation on, the policy is looked up by operation name.
					// Otherwise the service-wide policy applies.
					if(this.contextSeparationNeeded) {
						//get context policies for the operation...
						sc = this.serviceConfig.getSecurityContextPolicy(oContext.getOperationName());
					} else {
						sc = this.serviceConfig.getSecurityContextPolicy();
					}
					
					// A null policy leaves the expose flag unset. The propagated security context
					// is copied from the transport fields only when the policy is enabled.
					if(sc != null) {
						securityContext.setValue("EXPOSE_SECURITY_CONTEXT", sc.isEnabled());
					}
					
					if(sc != null && sc.isEnabled()) {
						mctxt.updatePropagatedSecurityContext(msg.getTransportContext().getFieldMap());
					}
					
					// The implementation context must be marked as needing XI
					// views if the binding is defined using an XSD
					mctxt.setIsXiImplementationNeeded(domBased == false);
					ImplementationContext ictxt = mctxt.getImplementationContext();
					//mark this as the initial message exchange in this operation.
					ictxt.setOperationReplyResourceName(null);
					mctxt.setSoapMessage(msg);
					//store the soapAction.
					mctxt.setSoapAction( dispatcher.getStringHeader(DispatchContext.SOAP_ACTION));

					msg.setAttachments(dispatcher.getAttachments());
					ictxt.setBusinessDataConsumer(this.businessDataConsumer);
					ictxt.setContextDataConsumer(this.contextDataConsumer);
					ictxt.setResourceProvider(this.resourceProvider);
					ictxt.setContextSeparationNeeded(this.isContextSeparationNeeded());
					//Adding the Operation Instance to the transport context
					msg.getTransportContext().getFieldMap().put("pipeline.operationcontext", oContext);
					
					// Process the message
					process(mctxt);
					// Returned only after every processor has run. The operation context was also
					// stored in the transport field map under "pipeline.operationcontext".
					return mctxt;
				} else {
					log.error("unable_to_create_operation_instance");
				}
			} else {
				log.error("unable_to_create_service_instance");
			}
		} catch (InvalidContext e) {
			log.error("invalid_dispatch_context__missing_service_or_operation_context ", e);
			throw new SoapProcessingException();
		}
		// Reached only when the service context or operation context could not be created.
		return null;
	}

	/**
	 * Prepare a pipeline to be used for processing a new SOAP message
	 * by making it part of a new operation context
	 * 
	 * @param dispatcher
	 *            the dispatch context holding the service, operation and
	 *            original message
	 * @param businessDataProvider
	 *            the provider of local business data required to implement the
	 *            message
	 * @param contextDataProvider
	 *            the provider of local context data required to implement the
	 *            message
	 * @param attachmentStyle
	 *            the attachment style of the message
	 * @return Returns the operation context to be used for this message exchange,
	 * 		   or null if it could not be created
	 * @throws SoapProcessingException
	 */
	public OperationContext prepare(DispatchContext dispatcher,
			IDataProvider businessDataProvider, IDataProvider contextDataProvider, String attachmentStyle)
	throws SoapProcessingException {

		MessageContext mctxt = null;
		ServiceContext sctxt = null;
		String contextID = null;
		OperationContext oContext = null;

		try {
			//Create and enlist the Service Context...
			contextID  = this.engineContext.createServiceContext(dispatcher.getService(), this.isService);
			// Same creation steps as process(SoapMessage). On failure the error is logged and null
			// is returned.
			if (contextID != null) {
				//Service Context
				sctxt = this.engineContext.getServiceContext(contextID);
				//Create and enlist the Operation Context...
				contextID = sctxt.createOperationContext(dispatcher.getOperation()); 
				if (contextID != null) {
					oContext = sctxt.getOperationContext(contextID);
					// Create a new message context for tracking the
					// current message exchange
					mctxt = new MessageContext(oContext,
							this.getMessageExchangeDirection() == 0, isFault);
					mctxt.setAttachmentStyle(attachmentStyle);
					
					// The implementation context must be marked as needing
					// XI views if the binding is defined using an XSD
					mctxt.setIsXiImplementationNeeded(domBased == false);

					SoapMessage msg;
					// A SOAP version of 11 uses the default constructors; any other value builds
					// an envelope in the SOAP 1.2 namespace. DOM-based pipelines use
					// SoapMessage4DOM.
					if ( sctxt.getServiceConfig().getBindingConfig().getSoapVersion() == IBindingConfig.SOAP_VERSION_11) {
						if((this.domBased)) {
							msg = new SoapMessage4DOM();
						} else {
							msg = new DefaultSoapMessage();
						}
					} else {
						if((this.domBased)) {
							msg = new SoapMessage4DOM("http://www.w3.org/2003/05/soap-envelope");
						} else {
							msg = new DefaultSoapMessage("http://www.w3.org/2003/05/soap-envelope");
						}				
					}
					
					//copy the transport context.
					msg.setTransportContext(((SoapMessage ) (dispatcher.getVariable(DispatchContext.BODY)).getValue()).getTransportContext());
					// set the soap message in the MsgContext
					mctxt.setSoapMessage(msg);
					//store the soapAction.
					mctxt.setSoapAction( dispatcher.getStringHeader(DispatchContext.SOAP_ACTION));
					// The new message is given the transport context of the message held in the
					// dispatcher's BODY variable, plus the dispatcher's attachments.
					msg.setAttachments(dispatcher.getAttachments());

					// This path sets data providers. The process entry points set data consumers
					// instead.
					ImplementationContext ictxt = mctxt.getImplementationContext();
					ictxt.setResourceProvider(this.resourceProvider);
					ictxt.setBusinessDataProvider(businessDataProvider);
					ictxt.setContextDataProvider(contextDataProvider);
					ictxt.setContextSeparationNeeded(this.isContextSeparationNeeded());
					
					//Now enlist the message Context in the operation...!!
					oContext.enlist(mctxt);
					// Process the message
					process(mctxt);
				} else {
					log.error("unable_to_create_operation_instance");
				}
			} else {
				log.error("unable_to_create_service_instance");
			}
		}catch(InvalidContext e) {
			log.error("invalid_dispatch_context__missing_service_or_operation_context ", e);
			throw new SoapProcessingException("invalid_dispatch_context__missing_service_or_operation_context ","1");
		}
		// Null when either context could not be created.
		return oContext;
	}

	/**
	 * Prepare a pipeline to be used for processing a reply SOAP message
	 * by making it part of the specified operation context
	 * 
	 * @param oContext
	 *            the operation context for the message to be processed by this
	 *            pipeline
	 * @param dispatcher
	 *            the dispatch context holding the original message
	 * @param businessDataProvider
	 *            the provider of local business data required to implement the
	 *            message
	 * @param contextDataProvider
	 *            the provider of local context data required to implement the
	 *            message
	 * @param attachmentStyle
	 *            the attachment style of the message
	 * @throws SoapProcessingException
	 */
	public OperationContext prepareForReply(OperationContext oContext, DispatchContext dispatcher,
			IDataProvider businessDataProvider, IDataProvider contextDataProvider, String attachmentStyle)
	throws SoapProcessingException {
		MessageContext mctxt = null;
		try {
			// Create a new message context for tracking the
			// current message exchange
			mctxt = new MessageContext(oContext,
					this.getMessageExchangeDirection() == 0, isFault);
			mctxt.setAttachmentStyle(attachmentStyle);
			// The implementation context must be marked as needing
			// XI views if the binding is defined using an XSD
			mctxt.setIsXiImplementationNeeded(domBased == false);
			SoapMessage msg;
			// Here the SOAP version comes from the existing operation context, not from a
			// dispatched service config.
			if(ContextUtils.isSoap11(mctxt) ) {
				if((this.domBased)) {
					msg = new SoapMessage4DOM();
				} else {
					msg = new DefaultSoapMessage();
				}
			} else {
				if((this.domBased)) {
					msg = new SoapMessage4DOM("http://www.w3.org/2003/05/soap-envelope");
				} else {
					msg = new DefaultSoapMessage("http://www.w3.org/2003/05/soap-envelope");
				}				
			}
			
			msg.setTransportContext(((SoapMessage ) (dispatcher.getVariable(DispatchContext.BODY)).getValue()).getTransportContext());
			// set the soap message in the MsgContext
			mctxt.setSoapMessage(msg);
			msg.setAttachments(dispatcher.getAttachments());

			ImplementationContext ictxt = mctxt.getImplementationContext();

			ictxt.setResourceProvider(this.resourceProvider);
			ictxt.setBusinessDataProvider(businessDataProvider);
			ictxt.setContextDataProvider(contextDataProvider);
			ictxt.setContextSeparationNeeded(this.isContextSeparationNeeded());

			// Replies carry the operation's reply subject. The initial exchange in
			// process(SoapMessage) sets this to null.
			ictxt.setOperationReplyResourceName(oContext.getReplySubject());
			//Now enlist the message Context in the operation...!!
			oContext.enlist(mctxt);
			// Process the message
			process(mctxt);
		}catch(InvalidContext e) {
			log.error("invalid_dispatch_context__missing_service_or_operation_context ", e);
			throw new SoapProcessingException("invalid_dispatch_context__missing_service_or_operation_context ","1");
		}
		return oContext;
	}



	/**
	 * Prepare to process faults
	 * 
	 * @param oContext
	 *            the operation context in which this fault must be processed
	 * @param dispatcher
	 *            the dispatch context of the exchange
	 * @param businessDataProvider
	 *            the provider of local business data required to implement the
	 *            message
	 * @param contextDataProvider
	 *            the provider of local context data required to implement the
	 *            message
	 * @param faultName
	 *            the name of the fault message
	 * @param faultElement
	 *            the element of the fault message
	 * @throws SoapProcessingException
	 */
	public SoapMessage prepareForFaultReply(OperationContext oContext, DispatchContext dispatcher,
			IDataProvider businessDataProvider, IDataProvider contextDataProvider, 
			String faultName, SmElement faultElement)
	throws SoapProcessingException {
		// No SoapMessage is created here. The caller gets whatever message the context holds after
		// the processors ran.
		try {
			// Create a new message context for tracking the
			// current message exchange
			MessageContext mctxt = new MessageContext(oContext,
					this.getMessageExchangeDirection() == 0, isFault);		

			// The implementation context must be marked as needing
			// XI views if the binding is defined using an XSD
			mctxt.setIsXiImplementationNeeded(domBased == false);

			// initialized implementation context
			ImplementationContext ictxt = mctxt.getImplementationContext();
			ictxt.setResourceProvider(this.resourceProvider);
			ictxt.setBusinessDataProvider(businessDataProvider);
			ictxt.setContextDataProvider(contextDataProvider);
			ictxt.setContextSeparationNeeded(this.isContextSeparationNeeded());
			mctxt.setMessageName(faultName);
			mctxt.setMessageElement(faultElement);

			//set the reply subject.
			ictxt.setOperationReplyResourceName(oContext.getReplySubject());

			//Now enlist the message Context in the operation...!!
			oContext.enlist(mctxt);
			// A fault named "Default" turns context separation off for this exchange, overriding
			// the pipeline-wide setting applied above.
			if((mctxt.getMessageName() != null) && ("Default".equals(mctxt.getMessageName()))) {
				mctxt.getImplementationContext().setContextSeparationNeeded(false);
			}
			// Process the message
			process(mctxt);

			return mctxt.getSoapMessage();
		}catch(InvalidContext e) {
			log.error("invalid_dispatch_context__missing_service_or_operation_context ", e);
			throw new SoapProcessingException("invalid_dispatch_context__missing_service_or_operation_context ","1");
		} 
	}



	/**
	 * Process a message in a given context by invoking each of the processors
	 * in the pipeline.
	 * 
	 * @param m
	 *            the context under which the processing must take place
	 * @exception SoapProcessingException
	 *                if the messge could not be processed successfully
	 */
	protected void process(MessageContext m) throws SoapProcessingException {
		// Processors run in list order on a copy of the list. The first one to return false is
		// passed, with code "1" and its name, to ContextUtils.throwSoapProcessingError.
		ISoapProcessor[] procs = null;
		boolean ok = false;

		procs = (ISoapProcessor[]) this.processors.toArray(new ISoapProcessor[0]);

		for (int i = 0; i < procs.length; i++) {
			ISoapProcessor p = procs[i];

			ok = p.process(m);
			if (!ok) {
				ContextUtils.throwSoapProcessingError("1",
						p.getName().toString());
			}
		}
	}

	public void addCustomProcessors(boolean outbound, boolean fault)
	throws SoapProcessingException {
		String procs = null;


		// Security processors are added only for DOM-based pipelines. When the debug property is
		// set, a SnoopWssProcessor runs both before and after the WSS4J processor.
		if(domBased) { 
			//add security processors 
			if(securityDebug) {
				//disable by default
				this.addProcessor(new SnoopWssProcessor());
			}
			this.addProcessor(new WSS4JSecurityPolicyProcessor());
			if(securityDebug) {
				//disable by default
				this.addProcessor(new SnoopWssProcessor());
			}
		}
		
		if(outbound) {
			procs = this.outboundProcessors;
		} else {
			procs = this.inboundProcessors;
		}
		//process only if this is present!!
		if(procs != null && !procs.equals("") ) {

			// StringTokenizer drops empty tokens, so "a,,b" yields two names. Each name is trimmed
			// before loading.
			StringTokenizer tok = new StringTokenizer(procs, ",");

			while (tok.hasMoreElements()) {
				String str = tok.nextToken();

				try {
					// Each class needs a public no-argument constructor and must implement
					// ISoapProcessor. Any failure is printed to standard output and that entry is
					// skipped; the pipeline is still built.
					this.addProcessor( (ISoapProcessor) Class.forName(str.trim()).newInstance());

				} catch (Exception ex) {
					System.out.println("Unable to add the SoapProcessor " + str + " "
							+ ex.toString());
				}

			}
		}
	}


	public boolean isContextSeparationNeeded() {
		return contextSeparationNeeded;
	}

	public void setContextSeparationNeeded(boolean contextSeparationNeeded) {
		this.contextSeparationNeeded = contextSeparationNeeded;
	}

	public void setScopedResourceProvider(IRepoAgent agent) {
		this.resourceProvider = agent;

	}

	public ISoapEngineConfig getEngineConfig() {
		return engineConfig;
	}

	public void setEngineConfig(ISoapEngineConfig engineConfig) {
		this.engineConfig = engineConfig;
		// A new engine context is built on every call.
		this.engineContext = new SoapEngineContext(engineConfig);
	}

	/**
	 * @return Returns the isService.
	 */
	public boolean isService() {
		return isService;
	}

	/**
	 * @param isService The isService to set.
	 */
	public void setAsService(boolean isService) {
		// Stored as given, unlike the constructor, which inverts its argument.
		this.isService = isService;
	}

	/**
	 * 
	 * a boolean hint to the pipeline mechanism so that it would choose the 
	 * pipeline to be DOM-less if it called for.
	 * 
	 * @param domBased The setting to the isDomBased.
	 */
	public void setIsDomBasedPipeline(boolean domBased) {
		// Changing this after construction does not add or remove the security processors chosen
		// in the constructor. It only affects the message type and the XI flag for later messages.
		this.domBased = domBased;
	}

	public boolean getIsDomBasedPipeline() {
		return domBased;
	}

	public void setServiceConfig(ISoapServiceConfig serviceConfig) {
		this.serviceConfig = serviceConfig;
	}

}
