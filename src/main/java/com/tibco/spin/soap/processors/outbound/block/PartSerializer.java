package com.tibco.spin.soap.processors.outbound.block;

import com.tibco.spin.config.PartConfig;
import com.tibco.spin.config.SoapPartConfig;
import com.tibco.spin.soap.processors.LookAheadCursor2Emitter;
import com.tibco.spin.soap.processors.SerializationException;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.TypeUtils;
import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.helpers.NoNamespace;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.helpers.CursorHelper;
import com.tibco.xml.ws.wsdl.WsMessagePart;

/**
 * Serializes a single soap message part.
 */
public class PartSerializer extends BaseSerializer {

	/**
	 * For use on serializing successive parts, so that attributes from a previous part
	 * don't permeate into the out part.
	 */
	protected void clearAttributes(MessageContext messageContext) {

		removeAllAttributes();
		removeAllNamespaces(messageContext);
	}

	/**
	 * Element-based parts are wrapped in an unqualified element named after the part, e.g. part
	 * "body" gives <body>. Type-based parts are not wrapped. The wrapper is closed even when
	 * emitSinglePart returns false, but not when it throws.
	 */
	public boolean emitWrappedPart(MessageContext messageContext, WsMessagePart part,
			ExpandedName elementQName, XmlCursor partCursor,
			XmlEmitter dummyEmitter, boolean isRequest) throws SoapProcessingException {
		// Unqualified wrapper element named after the part
		ExpandedName wrapperQName = ExpandedName.makeName(NoNamespace.URI, part.getLocalName());

		// Wrap the part inside a container element if the part is element-based
		boolean wrap = false;
		if (part.getElementName() != null)
			wrap = true;

		if (wrap) 
			dummyEmitter.openElement (wrapperQName);

		boolean retVal = emitSinglePart (messageContext, part, elementQName, partCursor, dummyEmitter, isRequest);
		if (wrap) 
			dummyEmitter.closeElement();

		return retVal;
	}

	/**
	 * Serializes a message part
	 * @param messageContext
	 * @param part
	 * @param elementQName
	 * @param partCursor
	 * @param dummyEmitter
	 */
	public boolean emitSinglePart(MessageContext messageContext, WsMessagePart part,
			ExpandedName elementQName, XmlCursor partCursor,
			XmlEmitter dummyEmitter, boolean isRequest) throws SoapProcessingException {		
		SmComponent component = null;
		// getElementName decides whether the part is type-based or element-based. The
		// SoapPartConfig built below carries the matching component.
		if(part.getElementName() == null)
		{
			component = part.getType();
		}
		else
		{
			component = part.getElement();
		}

		return emitSinglePart(messageContext, new SoapPartConfig(null,part.getLocalName(), component),  elementQName, partCursor, dummyEmitter, isRequest);
	}

	/**
	 * Emits a part matched on its element name, or renamed to the expected qname
	 * when the part is type-based.
	 */
	public boolean _emitSinglePart(MessageContext messageContext, WsMessagePart part,
			ExpandedName elementQName, XmlCursor partCursor,
			XmlEmitter dummyEmitter) {

		// Add this namespace to the envelope context
		ensureNamespace (elementQName.getNamespaceURI());

		XmlElement element = null;

		if (part.getElementName() != null) {
			// Rejected only when neither the part's element name nor the data's name equals the
			// expected qname.
			if (!part.getElementName().equals(elementQName) && !partCursor.getName().equals (elementQName))
				return false;

			element = createXmlElement(messageContext, partCursor, dummyEmitter);
		} else if (part.getTypeName() != null) {


			if (!partCursor.getName().equals(elementQName)) {
				element = createRenamedXmlElement(messageContext, partCursor, elementQName, dummyEmitter);
			} else
				element = createXmlElement(messageContext, partCursor, dummyEmitter);
		}

		// A part that is neither element-based nor type-based leaves element null. Nothing is
		// emitted, and true is still returned.
		if (element != null) {
			CursorHelper.emit(element.getXmlCursor(), dummyEmitter);

			// Clear all attributes/namespaces on the envelope subsequent to this
			clearAttributes(messageContext);
		}

		return true;
	}


	/**
	 * Special version that uses type-specification instead of part element-name to adjust,
	 * and checking of xsi:type-corresponding to type of instance passed in to block as well as the 
	 * corresponding attributes to specify along on the serialized block
	 */
	public boolean emitSinglePart(MessageContext messageContext, PartConfig part,
			ExpandedName elementQName, XmlCursor partCursor,
			XmlEmitter dummyEmitter, boolean isRequest) throws SoapProcessingException {
		
		// Set this in the encoder for onward piping, may be used by method
		// createXmlElement to specify explicit namespaces
		setEnvelopeContext(getEnvelopeContext(messageContext));
		
		// Add this namespace to the envelope context
		ensureNamespace (elementQName.getNamespaceURI());
		
		XmlElement element = null;
		
		// Element-based parts must match the expected qname by component name or by data name.
		// Otherwise error "3" is raised: client for requests, server for responses.
		if(!part.isTypeBased())
		{
			if (!part.getComponent().getExpandedName().equals(elementQName) && !partCursor.getName().equals (elementQName))
			{
				if (isRequest) {
					ContextUtils.throwClientError ("3", part.getName ());
				} else {
					ContextUtils.throwServerError ("3", part.getName ());
				}
				return false;
			}
			element = createXmlElement(messageContext, partCursor, dummyEmitter);
			
		}
		else
		{
			
			// Type-based parts get an xsi:type derived from their schema type, added before the
			// element is created.
			if(!addXsiType(dummyEmitter, (SmType)part.getComponent()))
				return false;	
			// Data whose name differs from the expected qname is emitted under the expected name
			// instead.
			if (!partCursor.getName().equals(elementQName)) 
			{
				element = createRenamedXmlElement(messageContext, partCursor, elementQName, dummyEmitter);
			} 
			else
			{
				element = createXmlElement(messageContext, partCursor, dummyEmitter);
			}
		}

		
		if (element != null) {
			
			LookAheadCursor2Emitter.emit(element.getXmlCursor(), dummyEmitter, null);

			// Clear all attributes/namespaces on the envelope subsequent to this
			clearAttributes(messageContext);
		}

		return true;
	}

	/**
	 * @param dumElementEmitter
	 * @param part
	 * @return boolean
	 * @throws SoapProcessingException 
	 */
	private boolean addXsiType(XmlEmitter dumElementEmitter, SmType part) throws SoapProcessingException {

		ExpandedName typeQName = TypeUtils.  				getXsiTypeQName(part);
		ExpandedName typeValue = TypeUtils.getXsiTypeValue(part);	
		try 
		{
			addXsiAttribute(dumElementEmitter, typeQName, typeValue);
		}
		catch(Exception e)
		{
			// Any failure building the xsi:type attribute is rethrown as SerializationException
			// with code "4", so this method either returns true or throws.
			throw new SerializationException(e, "4");
		}
		return true;
	}

	/**
	 * This processor does no serialization of its own; it always succeeds.
	 */
	public boolean process(MessageContext messageContext) throws SoapProcessingException {

		return true;
	}
}
