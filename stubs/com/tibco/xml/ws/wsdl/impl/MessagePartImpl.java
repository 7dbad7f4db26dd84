/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmComponent;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmNamespace;
import com.tibco.xml.schema.SmNamespaceProvider;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.ws.wsdl.WsMessagePart;
import com.tibco.xml.ws.wsdl.build.WsMutableMessagePart;

/**
 * A message part: the name of its element or type, and that element or type resolved in the
 * schema model of the cache the document was loaded into.
 */
public class MessagePartImpl extends ComponentImpl implements WsMessagePart, WsMutableMessagePart {
	/** Schema component kinds of SmNamespace.getComponent. */
	private static final int TYPE = 0, ELEMENT = 1;
	private ExpandedName elementName;
	private ExpandedName typeName;

	public MessagePartImpl(MessageImpl message, ExpandedName name) {
		super(message, name);
	}
	public void setElement(ExpandedName elementName) {
		this.elementName = elementName;
	}
	public void setType(ExpandedName typeName) {
		this.typeName = typeName;
	}
	public ExpandedName getElementName() {
		return elementName;
	}
	public ExpandedName getTypeName() {
		return typeName;
	}
	public SmElement getElement() {
		SmComponent c = lookup(elementName, ELEMENT);
		return c instanceof SmElement ? (SmElement) c : null;
	}
	public SmType getType() {
		SmComponent c = lookup(typeName, TYPE);
		return c instanceof SmType ? (SmType) c : null;
	}
	private SmComponent lookup(ExpandedName name, int kind) {
		WsdlImpl wsdl = (WsdlImpl) getWsdl();
		SmNamespaceProvider schemas = wsdl == null ? null : wsdl.getSchemaProvider();
		if (name == null || schemas == null) {
			return null;
		}
		SmNamespace ns = schemas.getNamespace(name.getNamespaceURI());
		return ns == null ? null : ns.getComponent(kind, name.getLocalName());
	}
}
