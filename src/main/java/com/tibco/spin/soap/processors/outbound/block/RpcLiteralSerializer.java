package com.tibco.spin.soap.processors.outbound.block;

import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.PrefixUtils;
import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.ws.wsdl.WsMessagePart;

import java.util.Iterator;

public class RpcLiteralSerializer extends BlockSerializer {
	private PartSerializer partSerializer;

	public RpcLiteralSerializer() {
	}

	/**
	 * Initialize the RpcLiteralSerializer with the given configuration for the
	 * processor.
	 * 
	 * @param aConfig
	 *            Configuration for the RpcLiteralSerializer
	 */
	public void init(ISoapProcessorConfig aConfig)
			throws SoapProcessingException {
		super.init(aConfig);
		partSerializer = new PartSerializer();
		partSerializer.init(aConfig);
	}

	/**
	 * Finish execution of RpcLiteralSerializer.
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
	 *            Message to be processed.
	 * @param aRequestFlag
	 *            boolean flag if true process request message otherwise
	 *            respose message
	 * @return boolean true if messages was processed, false if rejected.
	 * @throws SoapProcessingException
	 */
	protected boolean processRequestResponse(MessageContext aMessage,
			boolean aRequestFlag) throws SoapProcessingException {
			// Create output context and initialize it to mirror the input
			// context.
			XmlCursor src;
			XmlEmitter output = initBlock(ContextUtils.getRpcName(aMessage, aRequestFlag),
					PrefixUtils.getSoapEnvNamepsaces(), aMessage);

			// Every part must be found in its wrapped xdata element.
			for (Iterator iter = iterateParts(aMessage, aRequestFlag); iter
					.hasNext();) {
				WsMessagePart p = (WsMessagePart) iter.next();
				if ((src = moveToWrappedXDataPart(aMessage, p)) == null) {
					ContextUtils.throwSerializationError("5");
					return false;
				}
				if (!partSerializer.emitWrappedPart(aMessage, p, src.getName(),
						src, output, aRequestFlag)) {
					return false;
				}
			}
			finishBlock(output, getBodyBlocks());

			// Now handle any attachments
			handleAttachmentsIfAny(aMessage);
		// Process the message and push it down the linear pipeline
		return super.processRequest(null);
	}

}
