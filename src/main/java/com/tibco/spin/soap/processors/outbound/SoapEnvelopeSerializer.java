/*
 * Serializes a full SOAP envelope by running the base processing, then a header serializer, then a
 * body serializer, in that order, on the same message context. init builds both child serializers
 * and configures them with the shared configuration, and finish ends them after the base. When the
 * implementation context asks for context separation, process swaps its data providers for a
 * message aggregator while serialization runs. It puts the originals back in a finally block.
 * Request handling looks up the input body binding and response handling the output body binding.
 */
package com.tibco.spin.soap.processors.outbound;

import com.tibco.spin.config.PartConfigList;
import com.tibco.spin.soap.processors.IDataProvider;
import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessingWrapException;
import com.tibco.spin.soap.processors.SoapProcessorBase;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.outbound.aggregator.MessageAggregator;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.xml.data.primitive.ExpandedName;

public class SoapEnvelopeSerializer extends SoapProcessorBase {

    private SoapHeaderSerializer headerSerializer;

    private SoapBodySerializer bodySerializer;

    public ExpandedName getName() {
        return ENV_SERIALIZER;
    }

    /**
     * Both children receive the same configuration object; init must run before process or finish,
     * since those use the children without null checks.
     */
    public void init(ISoapProcessorConfig input) throws SoapProcessingException {
        super.init(input);
        headerSerializer = new SoapHeaderSerializer();
        bodySerializer = new SoapBodySerializer();

        headerSerializer.init(input);
        bodySerializer.init(input);
    }

    public void finish() throws SoapProcessingException {
        super.finish();
        headerSerializer.finish();
        bodySerializer.finish();
    }

    public boolean process(MessageContext context)
            throws SoapProcessingException {
        // Declared outside the try blocks so the finally block can reinstate them; they stay null
        // when no separation is needed.
        IDataProvider originalBusinessDataProvider = null;
        IDataProvider originalContextDataProvider = null;
        try {
            if (context.getImplementationContext().isContextSeparationNeeded()) {
                originalBusinessDataProvider = context.getImplementationContext()
                        .getBusinessDataProvider();
                originalContextDataProvider = context.getImplementationContext()
                        .getContextDataProvider();
                // The aggregator becomes the only data source during serialization: the business
                // provider is replaced and the context provider is cleared.
                IDataProvider aggregator = new MessageAggregator(context);
                context.getImplementationContext().setBusinessDataProvider(aggregator);
                context.getImplementationContext().setContextDataProvider(null);
            }
        } catch (InvalidContext e) {
            // Context lookup failures surface as processing exceptions that carry the original
            // cause and the code 1.
            throw new SoapProcessingWrapException(e,
                    e.getLocalizedMessage(), "1");
        }
        
        boolean status;
        try {
            if (!super.process(context)) {
                return false;
            }

            if (!headerSerializer.process(context)) {
                /*
                 * Handle the response. We've been through the response once. If the
                 * header serializer has processed a response, bad message, then
                 * we'll get back false from it.
                 */
                return false;
            }

            // Reached only when the base step and the header serializer both returned true; its
            // result is returned after the finally block restores the providers.
            status = bodySerializer.process(context);
        } finally {
            try {
                // The original providers are restored once serialization ends, whatever the outcome.
                if (context.getImplementationContext().isContextSeparationNeeded()) {
                    context.getImplementationContext().setBusinessDataProvider(originalBusinessDataProvider);
                    context.getImplementationContext().setContextDataProvider(originalContextDataProvider);
                }
            } catch (InvalidContext e) {
                throw new SoapProcessingWrapException(e,
                        e.getLocalizedMessage(), "1");
            }
        }

        return status;
    }

    protected boolean processRequest(MessageContext input)
            throws SoapProcessingException {
        // A null input binding skips the binding step; the base request result is returned either
        // way.
        PartConfigList list = ContextUtils.getInputBodyBinding(input);
        if (list != null) {
            applyBodyBinding(input, list);
        }
        return super.processRequest(input);
    }

    protected boolean processResponse(MessageContext input)
            throws SoapProcessingException {
        // Same as the request path, but it reads the output body binding for the response.
        PartConfigList list = ContextUtils.getOutputBodyBinding(input);
        if (list != null) {
            applyBodyBinding(input, list);
        }
        return super.processResponse(input);
    }

    private void applyBodyBinding(MessageContext input, PartConfigList list) {

    }
}
