/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.DefaultSoapMessage, which can't be had.
 */
package com.tibco.xml.soap.impl;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.transport.TransportContext;

public class DefaultSoapMessage implements SoapMessage {
	public DefaultSoapMessage() {
	}
	public DefaultSoapMessage(String arg0) {
	}
	public XmlCursor getParsedMessageNodeCursor() {
		throw new UnsupportedOperationException("getParsedMessageNodeCursor");
	}
	public java.util.Iterator getAttachments() {
		throw new UnsupportedOperationException("getAttachments");
	}
	public java.util.Map getBodyAttributes() {
		throw new UnsupportedOperationException("getBodyAttributes");
	}
	public java.util.Map getBodyDeclaredNamespaces() {
		throw new UnsupportedOperationException("getBodyDeclaredNamespaces");
	}
	public java.util.Map getHeaderDeclaredNamespaces() {
		throw new UnsupportedOperationException("getHeaderDeclaredNamespaces");
	}
	public java.util.List getSoapBodyBlocks() {
		throw new UnsupportedOperationException("getSoapBodyBlocks");
	}
	public java.util.List getSoapHeaderBlocks() {
		throw new UnsupportedOperationException("getSoapHeaderBlocks");
	}
	public TransportContext getTransportContext() {
		throw new UnsupportedOperationException("getTransportContext");
	}
	public String getVersion() {
		throw new UnsupportedOperationException("getVersion");
	}
	public void setAttachments(java.util.Iterator arg0) {
		throw new UnsupportedOperationException("setAttachments");
	}
	public void setTransportContext(TransportContext arg0) {
		throw new UnsupportedOperationException("setTransportContext");
	}
}
