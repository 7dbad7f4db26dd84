/*
 * Lets a HeaderDeserializer add SOAP header content to the result document held by a
 * SoapEnvelopeDeserializer. Each process call seeds the inner deserializer with the envelope's
 * current result, runs it, then writes its result back to the envelope deserializer. init must run
 * before process or finish, because it creates the inner deserializer.
 */
package com.tibco.spin.soap.processors.inbound;

import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessorBase;
import com.tibco.spin.soap.processors.SoapProcessorConfig;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.inbound.block.HeaderDeserializer;
import com.tibco.spin.utils.DebugUtils;
import com.tibco.xml.data.primitive.ExpandedName;

/**
 * Deserializes SOAP headers into the envelope deserializer's result document.
 *
 */
public class SoapHeaderDeserializer
    extends SoapProcessorBase
{
    private HeaderDeserializer headerDeserializer;
	private IDataConsumer consumer;
	private SoapEnvelopeDeserializer envelopeDeserializer;

    
	public SoapHeaderDeserializer(IDataConsumer consumer, SoapEnvelopeDeserializer envelopeDeserializer) {
		this.consumer = consumer;
		this.envelopeDeserializer = envelopeDeserializer;
	}

    @Override
    public ExpandedName getName()
    {
      return HEADER_DESERIALIZER;
    }

    @Override
    public void init(ISoapProcessorConfig config)
        throws SoapProcessingException
    {
      // A fresh inner deserializer is built on every init, bound to the consumer given at
      // construction, so each init drops any state from the previous one.
      headerDeserializer = new HeaderDeserializer(consumer);
      headerDeserializer.init(new SoapProcessorConfig(headerDeserializer));
    }

    @Override
    public void finish() throws SoapProcessingException
    {
      super.finish();
      headerDeserializer.finish();
    }

    @Override
    public boolean process (MessageContext context)
        throws SoapProcessingException
    {
    	headerDeserializer.setResultDocument(envelopeDeserializer.getResult());
        // When base processing returns false, the inner deserializer is not run and nothing is
        // written back to the envelope deserializer.
        if(!(super.process(context))) return false;

        boolean result = headerDeserializer.process (context);
        // Writing back keeps the header content in the envelope deserializer's result.
        envelopeDeserializer.setResult(headerDeserializer.getResultDocument());
        
        DebugUtils.report ("XiNode", headerDeserializer.getResultDocument());
        return result;
    }
}
