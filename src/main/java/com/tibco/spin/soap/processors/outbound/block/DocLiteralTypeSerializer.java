package com.tibco.spin.soap.processors.outbound.block;

import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.SoapProcessingWrapException;
import com.tibco.spin.soap.processors.SoapProcessorConfig;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.DebugUtils;
import com.tibco.spin.utils.Policy;
import com.tibco.spin.utils.TypeUtils;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.XmlNodeKind;
import com.tibco.xml.schema.SmAttributeGroup;
import com.tibco.xml.schema.SmSupport;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.soap.helpers.CursorHelper;
import com.tibco.xml.ws.wsdl.WsMessagePart;

import java.util.Iterator;

/**
 * Serializes a document-literal, type-based part. Its child elements become body blocks, and its
 * attributes and text are copied onto the SOAP Body element itself.
 */
public class DocLiteralTypeSerializer extends BlockSerializer {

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
		partSerializer.finish();
	}

	protected boolean processResponse(MessageContext messageContext) throws SoapProcessingException {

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

		// Pre-process the message context (to init the enclosing partserializer)
		preprocess(messageContext);

		// Retrieve the first part of the message
		WsMessagePart part = (WsMessagePart) iterateParts(messageContext, isRequest).next();

		// Retrieve the type of the part
		SmType partType = part.getType();

		// Take out all the nested child elements and add each as a body block
		XmlCursor partCursor = moveToXDataPart (messageContext, part);

		// Child elements are split out only for element-only or mixed types. Simple and text-only
		// types skip this step.
		if (partCursor != null && isElementContent(partType)) {
			if (partCursor.moveToFirstChild()) {
				// Inside this do-while, continue jumps to the while condition, so skipped
				// non-element nodes still advance to the next sibling.
				do { 
					// Add only element nodes and ignore TEXT, PIs and CDATAs etc
					// that are part of mixed content element-only content
					if (partCursor.getNodeKind() != XmlNodeKind.ELEMENT)
						continue;
					addBlock(messageContext, partCursor, getBodyBlocks());
				} while (partCursor.moveToFollowingSibling());
			}
		}

		// Now copy the part's attributes and text content directly
		// onto the soap body element

		partCursor = moveToXDataPart (messageContext, part);

		// partCursor was fetched again just above, because the child loop left it on a sibling.
		// Attributes and text must be read from the part node itself.
		if (partCursor!= null) {

			try {
				//Obtain the message xdata parsed tree and move to the soap body
				XmlCursor msgSoap = ContextUtils.getParsedSoapMessageNode(m_Message);
				if (CursorHelper.moveToNamedChildElement(
						msgSoap, ExpandedName.makeName(m_Message.getVersion(), "Body"))) {

					// Counts every change made to the Body. The message is reparsed only when this
					// is above zero.
					int attributesAdded = 0;
					if (partCursor.hasAttributes())
					{
						for (Iterator i = partCursor.getAttributes(); i.hasNext();) 
						{
							XmlCursor att = (XmlCursor) i.next(); 
							msgSoap.setAttributeStringValue(att.getName(), 
									att.getStringValue());
							++attributesAdded;
						}
					}

					if (isMixedOrTextOnly(partType)) {

						// Retrieve the text values and attributes of subnodes

						if (hasTextChild(partCursor)) {
							msgSoap.createText(partCursor.getStringValue(), null);
							++attributesAdded;
						} else {
							// With no text child, the Body is marked xsi:nil="true", so an empty
							// mixed or text-only part still changes the Body.
							msgSoap.setAttributeStringValue(TypeUtils.getXsiNilQName(partType), "true");
							++attributesAdded;
						}

					}

					if (attributesAdded > 0) {
						// Moves up from the Body to its parent before reparsing.
						msgSoap.moveToParent();
						messageContext.setSoapMessage(ContextUtils.reparseSoapMessage(msgSoap));
					}
				}

			} catch (Exception ex) {
				if (Policy.isDebugging()) {
					DebugUtils.report (ex);
				}
				throw new SoapProcessingWrapException(ex, ex.getMessage());
			}	

		}
		// Look for non-striped mime binding, and set the attachments cursor
		handleAttachmentsIfAny (messageContext);

		return super.processRequest (null);
	}

	/**
	 * Checks if a sm type supports attributes or not
	 * @param type
	 * @return boolean
	 */
	private boolean hasAttributeParticles(SmType type) {

		SmAttributeGroup attrModel = type.getAttributeModel();
		return (attrModel != null && attrModel.getParticles().hasNext());
	}

	/**
	 * Checks if a sm type supports mixed-content or text-only content
	 * @param type
	 * @return boolean
	 */
	private boolean isMixedOrTextOnly(SmType type) {		

		return (type.isMixedContent() || SmSupport.isTextOnlyContent (type));
	}

	/**
	 * Checks if a sm type supports element content
	 * @param type
	 * @return boolean
	 */
	private boolean isElementContent(SmType type) {

		// Mixed types count as both element and text content. Their child elements become blocks,
		// and their text is also copied to the Body.
		return (type.isMixedContent() || SmSupport.isElementOnlyContent (type));
	}


	/**
	 * Checks if this element has text children or not
	 * @param part
	 * @return boolean
	 */
	private boolean hasTextChild(XmlCursor part) {

		return (CursorHelper.moveToMatchingChild(part, new CursorHelper.CursorPredicate() {
			public boolean isMatch(XmlCursor element) {
				// node type 3 is a text node
				return (element.getNodeType() == 3);
			}
		}));					
	}	
}
