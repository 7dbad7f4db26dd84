/*
 * Turns document/literal message parts that are already elements into SOAP body blocks without
 * renaming or wrapping them. For a request or a response, the base class's processing runs first,
 * and a false result stops the work. Each message part for that direction is then looked up in the
 * message data and copied as a body block. A part missing from the data is passed, with its local
 * name and code "3", to a client error for requests or a server error for responses. Attachments
 * are handled last, and the result comes from the base request step.
 */
package com.tibco.spin.soap.processors.outbound.block;

import com.tibco.spin.soap.processors.ISoapProcessorConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessorConfig;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.ws.wsdl.WsMessagePart;

public class DocLiteralElementSerializer extends BlockSerializer {																																																																																													

	private PartSerializer partSerializer;

	/**
	 * The base init runs before the part serializer is built, so base configuration is in place
	 * first; the part serializer gets a new config that wraps the part serializer itself.
	 */
	public void init(ISoapProcessorConfig config) throws SoapProcessingException {																																																														

		super.init (config);

		// Initialize the part serializer and pass the same configuration
		partSerializer = new PartSerializer();
		partSerializer.init(new SoapProcessorConfig(partSerializer));
	}

	/**
	 * Cleanly shutdown the processor.
	 */
	public void finish() throws SoapProcessingException {

		super.finish();
		// partSerializer is assigned only in init, so finish relies on init having run on this
		// instance.
		partSerializer.finish();
	}

	protected boolean processResponse(MessageContext messageContext) throws SoapProcessingException {

		// The base result is passed straight through, and the parts loop runs only when it is
		// true.
		if (!super.processResponse (messageContext))
			return false;

		return processRequestResponse(messageContext, false);
	}

	protected boolean processRequest(MessageContext messageContext) throws SoapProcessingException {

		if (!super.processRequest (messageContext))
			return false;

		return processRequestResponse(messageContext, true);
	}

	protected boolean processRequestResponse(MessageContext messageContext, boolean isRequest) throws SoapProcessingException {

		// The parts are copied into an array before the loop. An empty list adds no body blocks,
		// but attachments and the final base call still run.
		WsMessagePart [] parts = (WsMessagePart []) iteratePartsReturnList(messageContext, isRequest).toArray(new WsMessagePart[0]);

		for (int i=0; i < parts.length; i++) {

			WsMessagePart part = parts[i];

			// Each part present in the data becomes a body block
			XmlCursor partCursor = moveToXDataPart (messageContext, part);

			// A null cursor means the part has no data in the message.
			if (partCursor != null) {
				addBlock(messageContext, partCursor, getBodyBlocks());
			} else {
				if (isRequest) {
					ContextUtils.throwClientError ("3", part.getLocalName ());
				} else {
					ContextUtils.throwServerError ("3", part.getLocalName ());
				}
			}
		}

		// Look for non-striped mime binding, and set the attachments cursor

		handleAttachmentsIfAny(messageContext);

		// Both directions finish through the base request step, and the context is passed on.
		return super.processRequest (messageContext);
	}
}
