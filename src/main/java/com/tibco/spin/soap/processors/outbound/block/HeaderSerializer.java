/*
 * Writes the configured SOAP header parts of an outbound request, response or fault as header
 * blocks. Every entry point first calls preprocess, which builds a new PartSerializer, and then
 * runs the base processing. Each header config for the exchange direction, or for the named fault,
 * is then handled. A described header is found by its name. An undescribed header is taken once
 * when optional, or once for each matching repeated element when repeating. serializeHeader opens
 * a scratch envelope, works out the element qname, queues encodingStyle and mustUnderstand on the
 * part serializer, emits the part and appends the result to the header blocks.
 */
package com.tibco.spin.soap.processors.outbound.block;

import com.tibco.spin.config.PartConfig;
import com.tibco.spin.config.SoapHeaderPartConfig;
import com.tibco.spin.config.SoapPartConfig;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessorConfig;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ConfigUtils;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.PrefixUtils;
import com.tibco.spin.utils.TypeUtils;
import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsOperation;
import com.tibco.xml.ws.wsdl.WsOperationMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class HeaderSerializer extends BlockSerializer {

	/**
	 * Replaced on each preprocess call. Attributes queued through addAttribute apply to the next
	 * part it emits.
	 */
	private PartSerializer partSerializer;

	public void preprocess(MessageContext messageContext) throws SoapProcessingException {

		// Initialize the part serializer and pass the same configuration
		partSerializer = new PartSerializer();
		partSerializer.init(new SoapProcessorConfig(partSerializer));
	}

	/**
	 * Cleanly shutdown the processor.
	 */
	public void finish() throws SoapProcessingException {

		super.finish();
		// partSerializer is set only by preprocess, so finish needs at least one processing call
		// to have run first.
		partSerializer.finish();
	}

	protected boolean processResponse(MessageContext messageContext) throws SoapProcessingException {

		preprocess(messageContext);

		if (!super.processResponse (messageContext))
			return false;

		return processRequestResponse(messageContext, false);
	}

	protected boolean processRequest(MessageContext messageContext) throws SoapProcessingException {

		preprocess(messageContext);

		if (!super.processRequest (messageContext))
			return false;

		return processRequestResponse(messageContext, true);
	}

	protected boolean processFault(MessageContext messageContext)
			throws SoapProcessingException {

		preprocess(messageContext);

		// A fault passes the base response check and then handles fault headers with isRequest
		// false, so any part error is raised as a server error.
		if (!super.processResponse (messageContext))
			return false;

		return processFault(messageContext, false);
	}

	protected boolean processRequestResponse(MessageContext messageContext, boolean isRequest) throws SoapProcessingException {

		// Holds only the latest serializeHeader result. The loop breaks on the first false, so
		// later headers are not written.
		boolean flag = true;
		// Holds "name[position]" keys of undescribed headers already written, so an element
		// reached by more than one config is emitted once. For example, a second config named
		// Trace that lands on position 2 skips the key Trace[2].
		List undescribedHeaderParts = new ArrayList();
		for (ListIterator j=ConfigUtils.getHeaders(messageContext.getOperationContext().getOperationImplementationConfig(), 
				messageContext.getMessageExchangeDir()).listIterator(); j.hasNext();) {

			SoapHeaderPartConfig headerConfig = (SoapHeaderPartConfig) j.next();

			if (!headerConfig.isUndescribed()) {
				XmlCursor headersCursor = moveToXDataHeader(messageContext, headerConfig.getName());
				// A described header that has no data is skipped and is not treated as an error.
				if (headersCursor == null) {
					continue;
				}
				flag = serializeHeader(messageContext, isRequest,
						headersCursor, headerConfig);
			} else {
				// An optional undescribed header yields at most one element for each config.
				if (headerConfig.getCardinality() == SoapHeaderPartConfig.UndescribedHeaderCardinality.OPTIONAL) {
					XmlCursor cursor = moveToXDataUndescribedHeader(messageContext, headerConfig.getName());
					if (cursor == null) {
						continue;
					}
					String part = headerConfig.getName()+"["+cursor.getPosition()+"]";
					if (!undescribedHeaderParts.contains(part)) {
						flag = serializeHeader(messageContext, isRequest,
								cursor, headerConfig);
						undescribedHeaderParts.add(part);
					}
				} else if (headerConfig.getCardinality() == SoapHeaderPartConfig.UndescribedHeaderCardinality.REPEATING) {
					// Repeated undescribed headers are elements whose name is "Header." plus the
					// config name, for example Header.Trace.
					ExpandedName headerElementsEname = ExpandedName.makeName("Header."+headerConfig.getName());
					XmlCursor cursor = moveToXDataUndescribedHeaders(messageContext);
					if (cursor == null) {
						continue;
					}
					cursor = TypeUtils.moveToFirstElement(cursor, headerElementsEname);
					// No matching element means this config adds nothing.
					if (cursor == null) {
						continue;
					}
					do {
						String part = headerConfig.getName()+"["+cursor.getPosition()+"]";
						if (!undescribedHeaderParts.contains(part)) {
							flag = serializeHeader(messageContext, isRequest,
									cursor, headerConfig);
							cursor.moveToParent();
							undescribedHeaderParts.add(part);
						}
					}while(flag && ((cursor = TypeUtils.moveToSiblingElement(cursor, headerElementsEname)) != null));
				}
			}
			if (!flag)
				break;
		}

		// Short-circuits, so the base step is not called once any header has failed.
		return (flag && super.processRequest(null));
	}

	protected boolean processFault(MessageContext messageContext, boolean isRequest) throws SoapProcessingException {

		boolean flag = true;
		List undescribedHeaderParts = new ArrayList();
		String faultName =faultMessageName(messageContext);
		// A null name means the default message, so no fault headers are written, but the base
		// step still runs.
		if (faultName != null) {
			for (ListIterator j=ConfigUtils.getFaultHeaders(messageContext.getOperationContext().getOperationImplementationConfig(), 
					messageContext.getMessageExchangeDir(), faultName).listIterator(); j.hasNext();) {

				SoapHeaderPartConfig headerConfig = (SoapHeaderPartConfig) j.next();
				if (!headerConfig.isUndescribed()) {
					XmlCursor headersCursor = moveToXDataHeader(messageContext, headerConfig.getName());
					
					// A described fault header with no data is skipped, with the same effect as
					// the continue in the request path.
					if (headersCursor != null) {
						flag = serializeHeader(messageContext, isRequest,
								headersCursor, headerConfig);
					}	
				} else {
					if (headerConfig.getCardinality() == SoapHeaderPartConfig.UndescribedHeaderCardinality.OPTIONAL) {
						XmlCursor cursor = moveToXDataUndescribedHeader(messageContext, headerConfig.getName());
						if (cursor == null) {
							continue;
						}
						String part = headerConfig.getName()+"["+cursor.getPosition()+"]";
						if (!undescribedHeaderParts.contains(part)) {
							flag = serializeHeader(messageContext, isRequest,
									cursor, headerConfig);
							undescribedHeaderParts.add(part);
						}
					} else if (headerConfig.getCardinality() == SoapHeaderPartConfig.UndescribedHeaderCardinality.REPEATING) {
						ExpandedName headerElementsEname = ExpandedName.makeName("Header."+headerConfig.getName());
						XmlCursor cursor = moveToXDataUndescribedHeaders(messageContext);
						if (cursor == null) {
							continue;
						}
						cursor = TypeUtils.moveToFirstElement(cursor, headerElementsEname);
						if (cursor == null) {
							continue;
						}
						do {
							String part = headerConfig.getName()+"["+cursor.getPosition()+"]";
							if (!undescribedHeaderParts.contains(part)) {
								flag = serializeHeader(messageContext, isRequest,
										cursor, headerConfig);
								cursor.moveToParent();
								undescribedHeaderParts.add(part);
							}
						}while(flag && ((cursor = TypeUtils.moveToSiblingElement(cursor, headerElementsEname)) != null));
					}	
				}
				if (!flag)
					break;
			}
		}
		return (flag && super.processRequest(null));
	}

	/**
	 * Looks up the name of the operation message matching the context's message name;
	 * null for the default message
	 * @param messageContext
	 */
	private String faultMessageName(MessageContext messageContext) {
		String faultMessageName = null;
		// Any message name that contains "default", in any case or with surrounding spaces (for
		// example "DefaultFault"), counts as the default message and yields null.
		if (!messageContext.getMessageName().toLowerCase().trim().contains("default"))
		{	
			WsOperation oper =messageContext.getOperationContext().getOperationImplementationConfig().getAbstractOperation();
			String msgName = messageContext.getMessageName();
			WsOperationMessage wsOpmesage=null;
			for (Iterator msgsIter = oper.getMessages();msgsIter.hasNext();)
			{
				WsOperationMessage wsOperMsg = (WsOperationMessage)msgsIter.next();
				// The first operation message whose WSDL message local name equals the context's
				// message name wins. The result is that operation message's own name, not the WSDL
				// message name.
				if(msgName.equals(wsOperMsg.getMessage().getName().getLocalName()))
				{
					wsOpmesage = wsOperMsg;
					break;
				}
			}
			faultMessageName=wsOpmesage.getName().localName;
		}

		return faultMessageName;
	}

	/**
	 * Serializes a headers part
	 * @param messageContext
	 * @param headerConfig
	 */
	private boolean serializeHeader(MessageContext messageContext,
			boolean isRequest, XmlCursor headersCursor,
			SoapHeaderPartConfig headerConfig) throws SoapProcessingException {

		// Create a dummy envelope for processing headers and body
		XmlEmitter dummyEmitter = initBlock (null, PrefixUtils.getSoapEnvNamepsaces (), messageContext);

		// Grab the element qname for the part being processed 

		ExpandedName elementQName;
		// A type-based header gets a qname made of the config's effective namespace, worked out
		// with the service's WSDL namespace, and the config name. An element-based header uses its
		// declared element's qname.
		if(headerConfig.isTypeBased())
		{
			elementQName = ExpandedName.makeName(headerConfig.getEffectiveNamespace(ConfigUtils.getWsdlNamespace(messageContext.getServiceContext().getServiceConfig())),headerConfig.getName());				
		}
		else
		{
			elementQName = headerConfig.getComponent().getExpandedName();
		}


		// Only non-literal SOAP-bound parts get an encodingStyle attribute, and it is queued
		// before the part is emitted.
		String encodingStyle = encodingStyleOf (headerConfig);

		// Address only RPC-encoded case
		if (encodingStyle != null)
			partSerializer.addAttribute(ContextUtils.getEncStyleQName(messageContext), encodingStyle);

		// On failure finishBlock is skipped, so nothing from this header reaches the header
		// blocks.
		if (!serializeHeaderPart(messageContext, isRequest, dummyEmitter,
				headersCursor, headerConfig, elementQName))
			return false;

		// add body and header to soap envelop
		finishBlock(dummyEmitter, getHeaderBlocks());
		return true;
	}

	/**
	 * Serialize a single header part
	 * @param messageContext
	 * @param dummyEmitter
	 * @param part
	 * @param elementQName
	 * @return boolean
	 */
	private boolean serializeHeaderPart(MessageContext messageContext,
			boolean isRequest, XmlEmitter dummyEmitter, XmlCursor part,
			SoapHeaderPartConfig headerConfig, ExpandedName elementQName) throws SoapProcessingException {

		// A null value from the data slot means no mustUnderstand attribute is added.
		String mustUnderstand = getMustUnderstandAttribute(part, SLOT_MUST_UNDERSTAND);

		if (mustUnderstand != null)
			partSerializer.addAttribute(ContextUtils.getMustUnderstandQName(messageContext), mustUnderstand); 

		// Add the header content as a new block
		XmlCursor e;
		// Only the header's first child element is emitted. With no child element nothing is
		// emitted, yet true is returned, so the caller still finishes the block.
		if ((e = TypeUtils.moveToFirstElement (part)) != null) {
			if (partSerializer.emitSinglePart (messageContext,
					headerConfig, elementQName, e, dummyEmitter, isRequest)==false)
				return false;
		} 
		return true;
	}

	/**
	 * Gets the RPC encoding style
	 * @param part
	 */
	private String encodingStyleOf(PartConfig part) {

		// Only non-literal soap parts carry an encoding style
		if (!part.isSoapBinding() || ((SoapPartConfig)part).isLiteral())
			return null;

		// The SOAP 1.1 encoding namespace, used as the encodingStyle value.
		return "http://schemas.xmlsoap.org/soap/encoding/";
	}
}
