/*
 * Picks and runs the block deserializer that matches the message's binding, then stores its result
 * document on the shared SoapEnvelopeDeserializer. process first defers to the base class and
 * stops if that returns false. prepare then chooses a deserializer from three context flags:
 * document or RPC style, literal or encoded use, and typed parts. The chosen deserializer is
 * initialised with this processor's config, run, finished, and its result document is handed on
 * with setResult.
 */
package com.tibco.spin.soap.processors.inbound;

import com.tibco.spin.soap.processors.IDataConsumer;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessorBase;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.inbound.block.BlockDeserializer;
import com.tibco.spin.soap.processors.inbound.block.DocEncodedDeserializer;
import com.tibco.spin.soap.processors.inbound.block.DocLiteralElementDeserializer;
import com.tibco.spin.soap.processors.inbound.block.DocLiteralTypeDeserializer;
import com.tibco.spin.soap.processors.inbound.block.RpcEncodedDeserializer;
import com.tibco.spin.soap.processors.inbound.block.RpcLiteralDeserializer;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.DebugUtils;
import com.tibco.xml.data.primitive.ExpandedName;

public class SoapBodyDeserializer extends SoapProcessorBase {

    /**
     * Passed to the constructor of each block deserializer that prepare creates.
     */
    private IDataConsumer consumer;
    /**
     * The envelope that owns this processor; its stored result is replaced on every call to
     * process.
     */
    private SoapEnvelopeDeserializer envelopeDeserializer;
    
    public SoapBodyDeserializer(IDataConsumer consumer, SoapEnvelopeDeserializer envelopeDeserializer) {
        super();
        this.consumer = consumer;        
        this.envelopeDeserializer = envelopeDeserializer;
    }

    public ExpandedName getName() {
        return BODY_DESERIALIZER;
    }

    /**
     * Picks the block deserializer matching the binding style and use.
     */
    public BlockDeserializer prepare(MessageContext context) throws SoapProcessingException {
        BlockDeserializer  implementer = null;
        boolean docStyle = ContextUtils.isDocumentStyle(context);
        boolean literal = ContextUtils.isLiteralUse(context);
        boolean typedParts = ContextUtils.hasTypedParts(context);
        // Example: document style, literal use, no typed parts gives
        // DocLiteralElementDeserializer. RPC style ignores typedParts and chooses only by use.
        if (docStyle ) {
            if ( literal && typedParts) {
                implementer = new DocLiteralTypeDeserializer( consumer);
            } else if ( literal && !typedParts) {
                implementer = new DocLiteralElementDeserializer( consumer);                
            } else if ( !literal) {
                implementer = new DocEncodedDeserializer( consumer);
            } else {
                ContextUtils.throwInternalError("invalid_context");
            }
        } else {
            if ( literal) {
                implementer = new RpcLiteralDeserializer( consumer);
            } else {
                implementer = new RpcEncodedDeserializer( consumer);
            }
        }
                        
        return implementer;

        
        
    }

    /**
     * Runs the block deserializer and hands its result document to the
     * envelope deserializer.
     */
    public boolean process(MessageContext context) throws SoapProcessingException {        

        boolean result = super.process(context);
        if ( !result) {
            return false;
        }
        // A new deserializer is built for each message, so it must be initialised here before
        // process and finished afterwards.
        BlockDeserializer implementer = prepare(context);
        implementer.init( m_config);
        result = implementer.process(context);
        implementer.finish();
        // The result document is stored even when the deserializer's process returned false.
        envelopeDeserializer.setResult(implementer.getResultDocument());

        DebugUtils.report("XiNode", implementer.getResultDocument());
        
        return result;
    }


}
