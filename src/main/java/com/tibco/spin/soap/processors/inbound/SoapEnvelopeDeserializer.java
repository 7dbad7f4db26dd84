/*
 * Turns an inbound SOAP message into the data stored on the MessageContext. Each call to process
 * runs preProcess, which fetches the business data consumer and builds new header and body
 * deserializers. Both are given this instance, and the body deserializer writes its result
 * document into m_XData through setResult. The body runs first and the header second, and a false
 * result from either stops processing. The result from getResult is then stored on the context,
 * either split into abstract and context data or stored whole.
 */
package com.tibco.spin.soap.processors.inbound;

import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessingWrapException;
import com.tibco.spin.soap.processors.SoapProcessorBase;
import com.tibco.spin.soap.processors.SoapProcessorConfig;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.inbound.segregator.AbstractMessageSink;
import com.tibco.spin.soap.processors.inbound.segregator.ContextMessageSink;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;

public class SoapEnvelopeDeserializer extends SoapProcessorBase {

    private SoapHeaderDeserializer headerDeserializer;
    private SoapBodyDeserializer bodyDeserializer;
    
    /**
     * Holds the body deserializer's result document. It is cleared at the start of each preProcess
     * so a message never sees the previous message's data.
     */
    protected XiNode m_XData;
    public void preProcess(MessageContext context) throws SoapProcessingException {
        m_XData = null;
        IDataConsumer consumer = null;
        try {
            consumer = context.getImplementationContext().getBusinessDataConsumer();
        } catch (InvalidContext e) {
            // Both a lookup failure and a missing consumer are reported with code "1".
            throw new SoapProcessingWrapException(e, e.getLocalizedMessage(), "1");
        }        
        if ( consumer == null) {
            throw new SoapProcessingException("Data consumer is not set for soap deserializer","1");
        }      
        
        
        // Passing this lets the sub-deserializers write into and read back m_XData.
        headerDeserializer = new SoapHeaderDeserializer( consumer, this);
        headerDeserializer.init( new SoapProcessorConfig( headerDeserializer));
        bodyDeserializer = new SoapBodyDeserializer( consumer, this); 
        bodyDeserializer.init( new SoapProcessorConfig( bodyDeserializer));        
    }

    /**
     * Both deserializers are created in preProcess; before the first message there are none.
     */
    public void finish() throws SoapProcessingException {
        super.finish();
        if (headerDeserializer != null) {
            headerDeserializer.finish();
            bodyDeserializer.finish();
        }
    }

    public ExpandedName getName() {
        return ENV_DESERIALIZER;
    }
    
    /**
     * process soap message 
     */
    public boolean process(MessageContext context) throws SoapProcessingException {
        boolean result = super.process(context);
        if ( !result) {
            return false;
        }
        // Rebuilds both sub-deserializers for every message, replacing the ones from the previous
        // call.
        preProcess(context);
        //       
        // bodyDeserializer must go first        
        //
        result = bodyDeserializer.process(context);
        if ( !result) {
            return false;
        }
        
        result = headerDeserializer.process(context);
        if ( !result) {
            return false;
        }
        
        try {
            // With separation, the same result is converted twice: once into abstract data, stored
            // with flag false, and once into context data. Otherwise the result is stored
            // unchanged with flag true.
            if(context.getImplementationContext().isContextSeparationNeeded())
            {
            	XiNode absdata =  AbstractMessageSink.concreteDataNode2AbstractDataNode(context, getResult());
            	XiNode contextdata = ContextMessageSink.concreteDataNode2ContextDataNode(context, getResult());
                ContextUtils.setAbstractData(context, absdata, false);
                ContextUtils.setContextData(context, contextdata);
            }
            else
            {
                ContextUtils.setAbstractData(context, getResult(), true);
            }
        } catch (InvalidContext e) {
            throw new SoapProcessingWrapException(e, e.getLocalizedMessage(), "1");
        }
        // Reached only after the body, the header and the context storage have all succeeded.
        return true;
    }
    
    public XiNode getResult() {
        return m_XData;
    }
    /**
     * Called by SoapBodyDeserializer after its block deserializer finishes.
     */
    public void setResult(XiNode result) {
        m_XData = result;
    }
}
