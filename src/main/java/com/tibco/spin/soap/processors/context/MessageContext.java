package com.tibco.spin.soap.processors.context;

import com.tibco.spin.config.IServiceImplementationConfig;
import com.tibco.spin.soap.processors.dispatchers.DispatchContext;
import com.tibco.spin.utils.ExternalSecurityContextMapper;
import com.tibco.util.coll.Iterators;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.soap.api.SoapFaultException;
import com.tibco.xml.soap.api.SoapMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MessageContext defines the context for a soap message.
 * Any kind of message we process is enclosed in a context so it can be processsed uniformly.
 * input, output and fault message processing will be equally managed by the
 * MessageContext.
 */
public class MessageContext extends BaseContext implements IMessageExchangeMetaData {
	private String messageId;
	private String soapAction;
    private SoapFaultException mSoapFaultException ;
    private String mstrMessageName;
	private SmElement messageElement;
	private boolean m_bIsXiImplementationNeeded = false;
	private List listOfAttachments = null;
	private String m_attachmentStyle;
	public static Log log = LogFactory.getLog(MessageContext.class);
	
	// 0 = input, 1 = output, 2 = fault
	private int messageExchangeDir;
	private boolean isFault;
	
	/**
	 * create an instance of a message context within the given operation context
	 */
	public MessageContext (IContextScope parent, boolean bInput, boolean bFault) {
		// A fault flag wins over bInput: (any, true) gives 2, (true, false) gives 0 and (false,
		// false) gives 1.
		this(parent, bFault ? 2 : bInput ? 0 : 1);
	}
	/**
	 * The parent chain must be OperationContext, then ServiceContext, then SoapEngineContext. Any
	 * other shape, or a null parent, throws SoapRuntimeException, so the casting getters below can
	 * rely on it.
	 */
	public MessageContext (IContextScope parent, int messageExchangeDir) {
		super (1014, parent);
		this.messageExchangeDir = messageExchangeDir;
		this.isFault = (messageExchangeDir == 2);
		if(parent != null && parent instanceof OperationContext){
			IContextScope serviceContext = parent.getParentScope();
			if(serviceContext != null && serviceContext instanceof ServiceContext){
				IContextScope engineContext = serviceContext.getParentScope();
				if(engineContext != null && engineContext instanceof SoapEngineContext){
					// The engine must have a config, the service a name, and the engine config an
					// implementation for that service. Otherwise construction fails before any
					// scope is stored.
					if (getSoapEngineContext().getConfig() == null){
						throw new SoapRuntimeException ("invalid_engine_context__no_config");
					}
					ServiceContext svcContext = getServiceContext ();
					ExpandedName serviceName = svcContext.getServiceConfig ().getName();
					if ( serviceName== null){
						throw new SoapRuntimeException ("invalid_service_context__no_name");
					}
					IServiceImplementationConfig svcImplConfig = svcContext.getServiceImplementationConfig ();
					if (svcImplConfig == null){
						throw new SoapRuntimeException ("invalid_engine_context__no_config_for " + serviceName);
					}
					String operationName = getOperationContext ().getOperationName();
					//Add operaion specific implementation context and security context within this message context
					try {
						// This pre-fills the same scope names that getImplementationContext (1015)
						// and getSecurityContext (1011) look up, so those getters return these
						// instances.
						setValue (getKnownScopeName (1015), new ImplementationContext (svcImplConfig, operationName));
						setValue (getKnownScopeName (1011), new SecurityContext ());
					} catch (InvalidContext ex) {
						log.error (ex);
					}
				}else {
					throw new SoapRuntimeException("invalid_parent_context");
				}
			}else{
				throw new SoapRuntimeException("invalid_parent_context");
			}
		}else{
			throw new SoapRuntimeException("invalid_parent_context");
		}
		
	}
	
	public OperationContext getOperationContext (){
		return (OperationContext) getParentScope(); 
	}
	
	public ServiceContext getServiceContext (){
		return (ServiceContext) getParentScope ().getParentScope (); 
	}	
	
	/**
	 * This is a live list. Callers add to and read it directly, and it starts empty for every
	 * message.
	 */
	private List cidList = new ArrayList();
	/**
	 * get currently used cidlist
	 */
	public List getCidList() {
		return cidList;
	}
	
	public SoapEngineContext getSoapEngineContext (){
		return (SoapEngineContext) getParentScope ().getParentScope ().getParentScope ();
	}
	/**
	 * returns true is this message is part of a net-fault
	 */
	public boolean isFault(){
		return isFault;
	}
	
	/**
	 * returns true is this message is part of a net-input
	 */
	public boolean isInput() {
		return messageExchangeDir == 0;
	}

    /**
     * returns true is this message is received by this side of the exchange
     */
    public boolean isInbound (){
        boolean bServiceMode = isService ();
        if (bServiceMode && messageExchangeDir == 0){
            //server receives only INPUT messages
            return true;
        }
        if (!bServiceMode && (messageExchangeDir == 1 || messageExchangeDir == 2)){
            //client can receive only OUTPUT or FAULT message
            return true;
        }
        return false;
    }

    /**
     * returns true is this message must be processed by the service
     */
    public boolean isService (){
        return getOperationContext ().isServerSide ();
    }
	
	
	public int getMessageExchangeDir() {
		return messageExchangeDir;
	}

	

	public String getMessageId() {
		return messageId;
	}
    public void setMessageId(String id){
        messageId = id;
	}
	/**
	 * returns the absolute value of the SOAPAction header
	 */
	public String getSoapAction() {
		return soapAction;
	}
	/**
	 * sets the value of the SOAP Action header
	 */
	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}
	
	/**
	 * Returns the stored scope, or creates one from the class registered in KNOWN_SCOPES_MAP and
	 * stores it, so later calls get the same instance. Creation uses newInstance, which needs a
	 * no-argument constructor. Any failure is logged and null is returned, so callers can get
	 * null.
	 */
	private IContextScope getOrCreateScope (int contextId){
		String scopeName = getKnownScopeName (contextId); 
		IContextScope scope = null;
		try{
			scope = getContextScopeValue (scopeName);
			if (scope == null){
				Class scopeClass = (Class) KNOWN_SCOPES_MAP.get (scopeName);
	            scope =   (IContextScope) scopeClass.newInstance ();
	            setValue (scopeName, scope);
			}
		}catch (InvalidContext ex){
			log.error ("invalid_context", ex);
		}catch (Exception classEx){
			log.error ("context_class_creation_error", classEx);
		}		
		return scope;
	}

	/**
	 * get the implementation context specific to this message
	 */
	public ImplementationContext getImplementationContext (){
		return (ImplementationContext) getOrCreateScope (1015);
	}

	/**
	 * get or create a dispatch context for this message context
	 * this context contaings the target service, operation, etc
	 */
	public DispatchContext getDispatchContext(){
		return (DispatchContext) getOrCreateScope (1010);
	}
	
	/**
	 * returns the securtiy context associated with this message, creating it if needed.
	 */
	public SecurityContext getSecurityContext(){
		return (SecurityContext) getOrCreateScope (1011);
	}
	
	private SoapMessage soapMessage;
	
	/**
	 * returns the actual Soap message body/headers.Message
	 */
	public SoapMessage getSoapMessage() {
		return soapMessage;
	}

	/**
	 * set the actyal Soap Message body/headers
	 */
	public void setSoapMessage(SoapMessage soapMessage) {
		this.soapMessage = soapMessage;
	}
	
	/**
	 * set Soap fault to this message
	 * @param mSoapFaultException
	 */
	public void setFault(SoapFaultException mSoapFaultException) {
		this.mSoapFaultException = mSoapFaultException;
	}	
	/**
	 * fetch soap fault from this message
	 * @return the instance of SoapFaultException to this message or null 
	 * if no fault to the message
	 */	
	public SoapFaultException getFault(){
		return mSoapFaultException;
	}
	
	public String getMessageName() {
		return mstrMessageName;
	}
	
	public void setMessageName(String mstrMessageName) {
		this.mstrMessageName = mstrMessageName;
	} 
	/**
     * get the smelement corresponding to the message element
     */
    public SmElement getMessageElement (){
        return messageElement;
    }
    
    /**
     * set the smelement corresponding to the message element
     */
    public void setMessageElement (SmElement messageElement){
        this.messageElement = messageElement;
    }	
    
    /**
     * 
     * @param bWhether
     * This method is used to provide the decision as to whether XI implementation has to  be used
     * or not 
     */
    public void setIsXiImplementationNeeded(boolean bWhether )
    {
    	m_bIsXiImplementationNeeded = bWhether;
    }
    /**
     * 
     * @return
     * Returns true if XI implementation is needed otherwise false 
     */
    public boolean getIsXiImplementationNeeded()
    {
    	return m_bIsXiImplementationNeeded;
    }
    /**
     * Returns the list of attachments for this message context
     */
    public List getListOfAttachments()
    { 
    	if(listOfAttachments == null)
    	{
    		listOfAttachments = Iterators.getList(getSoapMessage().getAttachments());
    	}
    	return listOfAttachments;
    }
    /**
     * set Security Context from outside
     * @param outPropagatedProp whose value will be taken
     */
   public void updatePropagatedSecurityContext(Map outPropagatedProp)
   {
	   // getSecurityContext creates the security scope if it doesn't exist yet, so this call
	   // always has a context to update unless creation fails.
	   ExternalSecurityContextMapper.updateSecurityContext(this.getSecurityContext(), outPropagatedProp, log);
   }
   /**
	 * sets the Attachment Style
	 * @param attachmentStyle
	 */
  public void setAttachmentStyle(String attachmentStyle)
  {
	  this.m_attachmentStyle=attachmentStyle;
  
  }
  /**
	 * Gets the Attachment Style
	 */
 public String getAttachmentStyle()
 {
	 return m_attachmentStyle;
 }
}
