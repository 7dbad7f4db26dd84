/*
 * Stand-in for the maker's com.tibco.xml.soap.api.SoapMessage, which can't be had.
 */
package com.tibco.xml.soap.api;

import com.tibco.xml.soap.api.data.HRefCursorResolver;
import com.tibco.xml.soap.api.transport.TransportContext;

/**
 * A SOAP message: the envelope version, live lists of header and body blocks (XmlElement), live
 * maps of the namespaces declared on Header and Body (prefix to URI) and of the attributes of
 * Envelope, Header and Body (ExpandedName or String to value), the attachments (an Iterator of
 * TransportEntity) and the transport context.
 */
public interface SoapMessage {
	java.util.Iterator getAttachments();
	java.util.Map getBodyAttributes();
	java.util.Map getBodyDeclaredNamespaces();
	java.util.Map getEnvelopeAttributes();
	java.util.Map getHeaderAttributes();
	java.util.Map getHeaderDeclaredNamespaces();
	HRefCursorResolver getHRefResolver();
	java.util.List getSoapBodyBlocks();
	java.util.List getSoapHeaderBlocks();
	TransportContext getTransportContext();
	/** The envelope namespace URI. */
	String getVersion();
	void setAttachments(java.util.Iterator arg0);
	void setTransportContext(TransportContext arg0);
}
