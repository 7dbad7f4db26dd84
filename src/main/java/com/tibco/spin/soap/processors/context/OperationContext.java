package com.tibco.spin.soap.processors.context;

import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The OperationContext is a context for a specific SoapMessageExchange Pattern (MEP)
 */
public class OperationContext extends BaseContext{

	private IOperationBindingConfig operationConfig;
    /**
     * Messages of the exchange in enlist order; the last one is the current message.
     */
    private ArrayList messages;
    private boolean mepCompleted;
    private boolean isServerSide;
    private String mOperationName;

    private boolean mbContextSeperationNeeded = false; /*True is a Implementation Context spearation is requried */

    //Name of the reply subject to be posted to 	
	protected String mstrReplySubject;
	

	public OperationContext(IOperationBindingConfig config, IContextScope parent,boolean isServerSide,String operationName) {
		super (1013, parent);
		this.operationConfig = config;
		messages = new ArrayList();
		mepCompleted = false;
        this.isServerSide = isServerSide;
        this.mOperationName = operationName;
	}
	

    public boolean isMepCompleted (){
        return mepCompleted;
    }
    public boolean isServerSide (){
        return isServerSide;
    }

	
	public List getMessages () {
		return messages;
	}

	
	public IOperationBindingConfig getOperationConfig () {
		return operationConfig;
	}
	/**
	 * 
	 * @return
	 * Returns the config whcih i an expaned version of the operation binding cocnfig.
	 */
	public IOperationConfig getOperationImplementationConfig() {
		ISoapServiceConfig iSoapServiceConfig = ((ServiceContext)getParentScope()).getServiceConfig();
		return ConfigUtils.getOperationImplementationConfig(iSoapServiceConfig,mOperationName);
	}
    /**
     * returns an instance identifier for this operation
     */
    public String getOperationInstanceId (){
        // The id is built from hashCode. For example, hash 12345 gives "Operation#12345".
        // ServiceContext uses it as the map key.
        return "Operation#".intern() + hashCode ();
    }

	/**
	 * No range check here; a bad index throws IndexOutOfBoundsException, unlike delist(int).
	 */
	public MessageContext getMessage (int idx){
        return (MessageContext) messages.get (idx);
    }

	public int getCurrentMessageIndex (){
       // Gives -1 when no message is enlisted, which getCurrentMessage turns into NoMessageFound.
       return messages.size() -1;
    }
	public synchronized MessageContext getCurrentMessage () throws NoMessageFound {
		if (getCurrentMessageIndex () < 0){
			throw new NoMessageFound ("message_exchange_pattern_is_empty");
		}
        return (MessageContext) messages.get (getCurrentMessageIndex ());
	}

	public synchronized void enlist (MessageContext context){
        messages.add (context);
	}
	public synchronized void delist (int idx) throws NoMessageFound{
        if (idx  < 0 || idx >= messages.size ()){
           // The index itself is passed as the resource key for the message text.
           throw new NoMessageFound (Integer.toString (idx)); 
        }
        messages.remove (idx);
	}
	
  public synchronized void delist () throws NoMessageFound{ 
        // Removes by equality, so if the same context was enlisted twice, the first occurrence
        // goes, not necessarily the last slot.
        messages.remove (getCurrentMessage ());
	}

	boolean isMEPValid() {
		return true;
	}

    public String getOperationName ()
    {
        return mOperationName;
    }
    
	/**
	 * Get if context separation is needed or not
	 */
	public boolean isContextSeparationNeeded()
	{
	    return mbContextSeperationNeeded;	    
	}
    
	/**
	 * Set if context separation is needed or not
	 */
	public synchronized void setContextSeparationNeeded(boolean bVal)
	{
	    mbContextSeperationNeeded = bVal;	    
	}
	

	/**
	 * Gets the reply subject where reply has to be posted to	 
	 */
	public String getReplySubject()
	{
		return mstrReplySubject;
	}
	
	/**
	 * set the name of the subject where the reply needs to be posted to
	 */
	public void setReplySubject(String replySubject)
	{
		mstrReplySubject = replySubject;
	}
}
