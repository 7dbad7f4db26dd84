/*
 * Turns a fault response into a SOAP fault message. processFault writes the configured fault part
 * into an XML block through a part serializer. It builds a SOAP 1.1 or 1.2 fault from the fault
 * code, string and actor plus a cursor over that block, and stores the fault on the context as an
 * exception. It then replaces the context's SOAP message with the fault message made from it and
 * runs the header serializer on that new message. process wraps the base processing in the same
 * data-provider swap the envelope serializer uses.
 */
package com.tibco.spin.soap.processors.outbound;

import com.tibco.spin.config.IBindingConfig;
import com.tibco.spin.config.PartConfig;
import com.tibco.spin.config.SoapPartConfig;
import com.tibco.spin.soap.domModels.BWGenericFaultException;
import com.tibco.spin.soap.processors.IDataProvider;
import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessingWrapException;
import com.tibco.spin.soap.processors.context.InvalidContext;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.outbound.aggregator.MessageAggregator;
import com.tibco.spin.soap.processors.outbound.block.BlockSerializer;
import com.tibco.spin.soap.processors.outbound.block.PartSerializer;
import com.tibco.spin.soap.util.FaultUtils;
import com.tibco.spin.utils.ConfigUtils;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.PrefixUtils;
import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.SoapFault;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.impl.fault.GenericFaultException;
import com.tibco.xml.ws.wsdl.WsMessagePart;

public class SoapFaultSerializer extends BlockSerializer {

	private PartSerializer partSerializer;
	private SoapHeaderSerializer headerSerializer;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tibco.spin.soap.processors.ISoapProcessor#getName()
	 */
	public ExpandedName getName() {
		return FAULT_SERIALIZER;
	}

	/**
	 * The part and header serializers share this configuration and must exist before processFault
	 * or finish runs.
	 */
	public void init(ISoapProcessorConfig input) throws SoapProcessingException {
		super.init(input);
		partSerializer = new PartSerializer();
		partSerializer.init(input);
		headerSerializer = new SoapHeaderSerializer();
		headerSerializer.init(input);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tibco.spin.soap.processors.ISoapProcessor#finish()
	 */
	/* It is the responsibility of the parent classes to Invoke the finish of the processor */
	public void finish() throws SoapProcessingException {
		super.finish();
		partSerializer.finish();
		headerSerializer.finish();
	}

	protected boolean processFault(MessageContext input)
	throws SoapProcessingException {

		// The base response step acts as a gate: false from it stops fault handling before any
		// block is written.
		if (!super.processResponse(input)) {
			return false;
		}

		PartConfig faultPart = ContextUtils.getFaultPartConfig(input,
				input.getMessageName());

		// Stays null when the message has no fault part, so the fault is then built with a null
		// cursor.
		XmlCursor cursor = null;

		XmlEmitter emitter = initBlock(null, PrefixUtils
				.getSoapEnvNamepsaces(), input);
		XmlElement xmlElement = getCurrentElement();
		
		if (faultPart != null) {
			serializeFaultPart(input, faultPart, emitter);
			// The cursor is taken from the block's current element after the part is emitted and
			// before the block is finished.
			cursor = xmlElement.getXmlCursor();

		}
		
		finishBlock(emitter);

		/* This is to create a generic Fault object as the
		 * serialization fo the fault object has been delegated
		 * to the BlockSerializer.finishBlock() method.
		 */
		
		SoapFault sf = null;
		
		/* Generate a generic fault object for processing.
		 */
		
		int ver = input.getServiceContext().getServiceConfig()
                .getBindingConfig().getSoapVersion();
		
		// TODO: No encapsulation here !!
		if(ver == IBindingConfig.SOAP_VERSION_11){			
			
			/* Creation of Soap 1.1 generic fault
			 * 
			 */
			
			ExpandedName name = ExpandedName
					.makeName("http://schemas.xmlsoap.org/soap/envelope/", getXDataFaultCode(input));
			sf = new SoapFault(name, getXDataFaultString(input),
					getXDataFaultActor(input), cursor);

		}else {
			
			/* Creation of  generic fault for 1.2
			 * 
			 */
			
				ExpandedName name = ExpandedName.makeName("http://www.w3.org/2003/05/soap-envelope", getXDataFaultCode(input));
				// Every version other than 1.1 ends up here: the code is qualified by the SOAP 1.2
				// envelope namespace and the fault is built by FaultUtils.
				SoapFault soap12Fault = FaultUtils.getSOAP12Fault(name, getXDataFaultString(input), getXDataFaultActor(input), cursor);
				sf = (SoapFault)soap12Fault;
			
		}

		// The boolean passed is the negation of the context's getIsXiImplementationNeeded value.
		GenericFaultException sfe = new BWGenericFaultException(sf, !input.getIsXiImplementationNeeded());
		input.setFault(sfe);
		
		// TODO: No encapsulation here either!
		SoapMessage sm = null;
		
		// Get the fault message for processing.
		if(ver == IBindingConfig.SOAP_VERSION_11){
			sm= sfe.createFaultMessage("http://schemas.xmlsoap.org/soap/envelope/");
		}else {
			sm= sfe.createFaultMessage("http://www.w3.org/2003/05/soap-envelope");
		}
		
		// Set the soap message to the fault context
		input.setSoapMessage(sm);
		
		// Runs after the fault message has replaced the context's SOAP message, so headers are
		// serialized onto the fault message rather than the original.
		if (!headerSerializer.process(input)) {
			return false;
		}

		return super.processFault(input);
	}

	private void serializeFaultPart(MessageContext input,
			PartConfig faultPart, XmlEmitter emitter)
	throws SoapProcessingException {

		// Looks up the WSDL part of the fault message whose name matches the configured fault
		// part.
		WsMessagePart mPart = ContextUtils.getFaultMessagePart(input,
				input.getMessageName(), faultPart.getName());

		if (faultPart.isSoapBinding()) {
			/* Fault messages are always literal */
			ExpandedName partEN;
			// Type-based parts take their local name from the WSDL part. For a SoapPartConfig, the
			// namespace is the effective namespace resolved against the service's WSDL namespace;
			// other configs leave it null. Element-based parts use the element name declared on
			// the WSDL part.
			if (faultPart.isTypeBased()) {
				String ns = null;

				// TODO: Re-format or remove!!!
				if (faultPart instanceof SoapPartConfig) {
					ns = ((SoapPartConfig) faultPart)
					.getEffectiveNamespace(ConfigUtils
							.getWsdlNamespace(input.getServiceContext().getServiceConfig()));
				}
				partEN = ExpandedName.makeName(ns, mPart.getLocalName());
			} else {
				partEN = mPart.getElementName();
			}

			// Moving the cursor to the node
			XmlCursor xmlCursor = moveToXDataFaultPart(input, mPart);
			// When no fault data is found, the cursor is null and nothing is emitted for the part.
			if (xmlCursor != null)  {
				if (!partSerializer.emitSinglePart(input, mPart, partEN, xmlCursor,
						emitter, false)) {
					return;
				}
			}
		} else {
			/* TODO: RPC Serialization */
		}

	}

	public boolean process(MessageContext input)
	throws SoapProcessingException {
		IDataProvider originalBusinessDataProvider = null;
		IDataProvider originalContextDataProvider = null;
		try {
			if (input.getImplementationContext().isContextSeparationNeeded()) {
				originalBusinessDataProvider = input.getImplementationContext()
				.getBusinessDataProvider();
				originalContextDataProvider = input.getImplementationContext()
				.getContextDataProvider();
				// Unlike in the envelope serializer, the aggregator is built with true as its
				// second argument.
				IDataProvider aggregator = new MessageAggregator(input, true);
				input.getImplementationContext().setBusinessDataProvider(aggregator);
				input.getImplementationContext().setContextDataProvider(null);
			}
		} catch (InvalidContext e) {
			throw new SoapProcessingWrapException(e, e
					.getLocalizedMessage(), "1");
		}

		boolean processed = super.process(input);

		try {
			// Puts the providers back only when separation is still reported as needed; with no
			// separation, both saved values are null and nothing is set.
			if (input.getImplementationContext().isContextSeparationNeeded()) {
				input.getImplementationContext().setBusinessDataProvider(originalBusinessDataProvider);
				input.getImplementationContext().setContextDataProvider(originalContextDataProvider);
			}
		} catch (InvalidContext e) {
			throw new SoapProcessingWrapException(e, e
					.getLocalizedMessage(), "1");
		}

		// Returns the base process result; the original providers are back in place
		// by then.
		return processed;
	}

}
