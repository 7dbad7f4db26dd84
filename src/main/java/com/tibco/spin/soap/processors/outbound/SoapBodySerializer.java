/*
 * Serializes the SOAP body by choosing, for each message, a block serializer that matches the
 * operation's style and use, and then passing the message context to it. process first picks and
 * initializes that serializer, then lets the base processor decide whether to continue, and only
 * then runs the chosen serializer. finish releases the base state and the most recently chosen
 * serializer. The serializer is held in a field, so each process call replaces the one left by the
 * previous message.
 */
package com.tibco.spin.soap.processors.outbound;

import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessorBase;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.outbound.block.BlockSerializer;
import com.tibco.spin.soap.processors.outbound.block.DocEncodedSerializer;
import com.tibco.spin.soap.processors.outbound.block.DocLiteralElementSerializer;
import com.tibco.spin.soap.processors.outbound.block.DocLiteralTypeSerializer;
import com.tibco.spin.soap.processors.outbound.block.RpcEncodedSerializer;
import com.tibco.spin.soap.processors.outbound.block.RpcLiteralSerializer;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.xml.data.primitive.ExpandedName;

import java.util.Map;

public class SoapBodySerializer extends SoapProcessorBase {

    /**
     * Replaced on every selectSerializer call, so finish only reaches the serializer chosen for
     * the latest message.
     */
    private BlockSerializer bodySerializer;
    public static final ExpandedName ENCODINGSTYLE_EXPANDED_NAME_SOAP11 = ExpandedName
            .makeName("http://schemas.xmlsoap.org/soap/envelope/", "encodingStyle");
    public static final ExpandedName ENCODINGSTYLE_EXPANDED_NAME_SOAP12 = ExpandedName
            .makeName("http://www.w3.org/2003/05/soap-envelope", "encodingStyle");   
    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.spin.soap.processors.ISoapProcessor#getName()
     */
    public ExpandedName getName() {
        return BODY_SERIALIZER;
    }

    /**
     * Maps three context flags onto five serializers: document style splits by literal use and
     * typed parts, while RPC style splits by literal use only. For example, document style with
     * literal use and no typed parts selects DocLiteralElementSerializer, and RPC style with
     * encoded use selects RpcEncodedSerializer.
     */
    private void selectSerializer(MessageContext input)
            throws SoapProcessingException {
        boolean isDocStyle = ContextUtils.isDocumentStyle(input);
        boolean isLitUse = ContextUtils.isLiteralUse(input);
        boolean hasTypedParts = ContextUtils.hasTypedParts(input);

        if (isDocStyle) {
            if (isLitUse && hasTypedParts) {
                bodySerializer = new DocLiteralTypeSerializer();
            } else if (isLitUse && !hasTypedParts) {
                bodySerializer = new DocLiteralElementSerializer();
            } else if (!isLitUse) {
                bodySerializer = new DocEncodedSerializer();
            } else {
                ContextUtils.throwInternalError("Invalid Context");
            }
        } else {
            if (isLitUse) {
                bodySerializer = new RpcLiteralSerializer();
            } else {
                bodySerializer = new RpcEncodedSerializer();
            }
        }

        // The new serializer gets the configuration stored by the inherited init, so init must
        // have run before process.
        bodySerializer.init(m_config);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.spin.soap.processors.ISoapProcessor#finish()
     */
    /* It is the responsibility of the parent classes to Invoke the finish of the processor */
    public void finish() throws SoapProcessingException {
        super.finish();
        // The block serializer only exists once a message has been processed.
        if (bodySerializer != null) {
            bodySerializer.finish();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.spin.soap.processors.ISoapProcessor#process(com.tibco.spin.soap.processors.context.MessageContext)
     */
    /* It is the responsibility of the parent classes to Invoke the process of the processor */
    public boolean process(MessageContext input)
            throws SoapProcessingException {

        // Runs before the base step, so a serializer is chosen and initialized even when the base
        // step returns false and the body is never serialized.
        selectSerializer(input);

        if (!super.process(input)) {
            return false;
        }

        // The chosen block serializer's result becomes the result of the whole body step.
        boolean status = bodySerializer.process(input);

        return status;
    }

    @SuppressWarnings("unused")
    private void addEncodingStyle(MessageContext input) {
        Map bodyAttributes = input.getSoapMessage().getBodyAttributes();
        if (ContextUtils.isEncodedBody(input)) {
            if (ContextUtils.isSoap11(input)) {
                bodyAttributes.put(ENCODINGSTYLE_EXPANDED_NAME_SOAP11,
                        "http://schemas.xmlsoap.org/soap/encoding/");
            } else {
                bodyAttributes.put(ENCODINGSTYLE_EXPANDED_NAME_SOAP12,
                        "http://www.w3.org/2003/05/soap-envelope");
            }
        }
    }

}
