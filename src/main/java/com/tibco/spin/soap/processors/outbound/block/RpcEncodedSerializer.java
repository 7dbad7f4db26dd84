package com.tibco.spin.soap.processors.outbound.block;

import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsMessagePart;

import java.util.Iterator;

/**
 * Serializes XDATA contents into a soap message containg body elements with
 * rpc/encoded style. In addition to wrapping the parts with an element of the
 * WSDL operation name this also sets the encodingStyle attribute to the
 * appropariate value as per SOAP 1.1 or SOAP 1.2.
 */
/** Class to serialize a message with style "rpc" and use "encoded". */
public class RpcEncodedSerializer extends BlockSerializer {
	private PartSerializer partSerializer;

	public RpcEncodedSerializer() {
	}

	/**
	 * Initialize the RpcEncodedSerializer with the given configuration for the
	 * processor.
	 * 
	 * @param aConfig
	 *            Configuration for the RpcEncodedSerializer
	 */
	public void init(ISoapProcessorConfig aConfig)
			throws SoapProcessingException {
		super.init(aConfig);
		partSerializer = new PartSerializer();
		partSerializer.init(aConfig);
	}

	/**
	 * Finish execution of RpcEncodedSerializer.
	 */
	public void finish() throws SoapProcessingException {
		super.finish();
		partSerializer.finish();
	}

	/**
	 * Process the response message.
	 * 
	 * @param aMessage
	 *            Message to be processed.
	 * @return boolean true if message was processed, false if rejected
	 */
	protected boolean processResponse(MessageContext aMessage)
			throws SoapProcessingException {
		if (!super.processResponse(aMessage))
			return false;

		return processRequestResponse(aMessage, false);
	}

	/**
	 * Process the request message.
	 * 
	 * @param aMessage
	 *            Message to be processed.
	 * @return boolean true if message was processed, false if rejected
	 */
	protected boolean processRequest(MessageContext aMessage)
			throws SoapProcessingException {
		if (!super.processRequest(aMessage))
			return false;

		return processRequestResponse(aMessage, true);
	}

	/**
	 * Process the request or response message.
	 * 
	 * @param aMessage
	 *            - Message to be processed.
	 * @param aRequestFlag -
	 *            boolean flag if true process request message otherwise respose
	 *            message
	 * @return boolean true if message was processed, false if rejected
	 */
	protected boolean processRequestResponse(MessageContext aMessage,
			boolean aRequestFlag) throws SoapProcessingException {
		XmlCursor src = null;
		WsMessagePart p;

		// Create output context and initialize it to mirror the input context.
		XmlEmitter output = null;
		// build the start tag
		if (!aRequestFlag) {
			if (ContextUtils.isSoap11(aMessage)) {
				output = initBlock(
						ContextUtils.getRpcName(aMessage, aRequestFlag),
						getSoap11EnvNamepsaces(), aMessage);
				// encodingstyle rpc/encoded
				output.attribute(ExpandedName.makeName(
						"http://schemas.xmlsoap.org/soap/envelope/", "encodingStyle"),
						"http://schemas.xmlsoap.org/soap/encoding/");
			} else {
				output = initBlock(
						ContextUtils.getRpcName(aMessage, aRequestFlag),
						getSoap12EnvNamepsaces(), aMessage);
				// encodingstyle rpc/encoded
				output.attribute(ExpandedName.makeName(
						"http://www.w3.org/2003/05/soap-envelope", "encodingStyle"),
						"http://www.w3.org/2003/05/soap-encoding");
			}
		} else {
			if (ContextUtils.isSoap11(aMessage)) {
				output = initBlock(
						ContextUtils.getRpcName(aMessage, aRequestFlag),
						getSoap11EnvNamepsaces(), aMessage);
				output.attribute(ExpandedName.makeName(
						"http://schemas.xmlsoap.org/soap/envelope/", "encodingStyle"),
						"http://schemas.xmlsoap.org/soap/encoding/");
			} else {
				output = initBlock(
						ContextUtils.getRpcName(aMessage, aRequestFlag),
						getSoap12EnvNamepsaces(), aMessage);
				// encodingstyle rpc/encoded
				output.attribute(ExpandedName.makeName(
						"http://www.w3.org/2003/05/soap-envelope", "encodingStyle"),
						"http://www.w3.org/2003/05/soap-encoding");
			}
		}
		// Iterate over all the parts in the message and emit them with the
		// appropriate signature for RPC.
		for (Iterator iter = iterateParts(aMessage, aRequestFlag); iter
				.hasNext();) {
			p = (WsMessagePart) iter.next();
			if ((src = moveToXDataPart(aMessage, p)) == null) {
				if (aRequestFlag)
					ContextUtils.throwClientError("3", p.getLocalName());
				else
					ContextUtils.throwServerError("3", p.getLocalName());
				return false;
			}
			ExpandedName en = ExpandedName.makeName(p.getName().getLocalName());

			if (!partSerializer.emitSinglePart(aMessage, p, en, src, output,
					aRequestFlag))
				return false;
		}
		finishBlock(output, getBodyBlocks());
		// Now handle any attachments
		handleAttachmentsIfAny(aMessage);

		// Process the message and push it down the linear pipeline
		return super.processRequest(null);
	}

	public static String[] getSoap11EnvNamepsaces() {
		return new String[] { "http://www.w3.org/2001/XMLSchema", "http://schemas.xmlsoap.org/soap/envelope/",
				"http://www.w3.org/2001/XMLSchema-instance" };
	}

	public static String[] getSoap12EnvNamepsaces() {
		return new String[] { "http://www.w3.org/2001/XMLSchema", "http://www.w3.org/2003/05/soap-encoding",
				"http://www.w3.org/2001/XMLSchema-instance",
				"http://www.w3.org/2003/05/soap-envelope" };
	}

}
