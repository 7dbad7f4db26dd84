package com.tibco.spin.soap.processors.outbound.block;

import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessorConfig;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.Policy;
import com.tibco.spin.utils.PrefixUtils;
import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsMessagePart;

import java.util.Iterator;

/**
 * Serializes document-encoded parts into body blocks. Every part is emitted by its own
 * PartSerializer into one shared dummy envelope.
 */
public class DocEncodedSerializer extends BlockSerializer {											

	private PartSerializer partSerializer;

	public void preProcess(MessageContext messageContext) throws SoapProcessingException {

		// Initialize the part serializer and pass the same configuration
		partSerializer = new PartSerializer();
		partSerializer.init(new SoapProcessorConfig(partSerializer));
	}

	/**
	 * Cleanly shutdown the processor.
	 */
	public void finish() throws SoapProcessingException {

		super.finish();
		partSerializer.finish();
	}

	protected boolean processResponse(MessageContext messageContext) throws SoapProcessingException {

		// preProcess runs before the superclass check, so a new PartSerializer exists for every
		// request and response. finish depends on it having been created.
		preProcess(messageContext);

		if (!super.processResponse (messageContext))
			return false;

		return processRequestResponse(messageContext, false);
	}

	protected boolean processRequest(MessageContext messageContext) throws SoapProcessingException {

		preProcess(messageContext);

		if (!super.processRequest (messageContext))
			return false;

		return processRequestResponse(messageContext, true);
	}

	protected boolean processRequestResponse(MessageContext messageContext, boolean isRequest) throws SoapProcessingException {

		boolean anyParts = false;
		ExpandedName partQName = null;

		// Create a dummy envelope for processing headers and body
		XmlEmitter dummyEmitter = initBlock (null, PrefixUtils.getSoapEnvNamepsaces (), messageContext); 

		for (Iterator i=iterateParts(messageContext, isRequest); i.hasNext();) {

			WsMessagePart part = (WsMessagePart) i.next();
			partQName = null;

			// Get the namespace from the parsed soap message
			String elementNamespace = ContextUtils.getBodyNamespace(messageContext);

			// When the message carries no namespace, use the namespace of the part's type
			if ("http://missing-namespace/".equals (elementNamespace) && part.getTypeName() != null) {
				elementNamespace = part.getTypeName().getNamespaceURI();
			}

			// The part qname is built from the body namespace and the part's local name
			if (Policy.isSet("com.tibco.plugin.soap.processors.docEncodedSoap11Style")) {
		        partQName = ExpandedName.makeName(elementNamespace, part.getLocalName());				
			} else if (part.getTypeName() != null) {				
				partQName = ExpandedName.makeName(elementNamespace, part.getLocalName());				
			}

			XmlCursor partCursor = moveToXDataPart (messageContext, part);

			// A part with no data or no qname raises error "3" with the part's local name.
			// Requests get a client error and responses a server error.
			if (partCursor  != null && partQName != null) {
				   if (partSerializer.emitSinglePart(messageContext, part, partQName, partCursor, dummyEmitter, isRequest) == false)
                        return false;
                      // anyParts is set only after a successful emit. A false result returns at
                      // once, and the block is never finished.
                      anyParts = true;
			} else {
				if (isRequest) {
					ContextUtils.throwClientError ("3", part.getLocalName ());					
				} else {
					ContextUtils.throwServerError ("3", part.getLocalName ());
				}
			}
		}
		// add body and header to soap envelop
		if (anyParts) {
			// The dummy envelope joins the body blocks only when at least one part was emitted.
			finishBlock(dummyEmitter, getBodyBlocks());
		}

		// Look for non-striped mime binding, and set the attachments cursor
		handleAttachmentsIfAny(messageContext);

		return super.processRequest (null);
	}
}
