/*
 * Stand-in for the maker's com.tibco.xml.soap.api.SoapMessage, which can't be had.
 */
package com.tibco.xml.soap.api;

import com.tibco.xml.soap.api.transport.TransportContext;

public interface SoapMessage {
	java.util.Iterator getAttachments();
	java.util.Map getBodyAttributes();
	java.util.Map getBodyDeclaredNamespaces();
	java.util.Map getHeaderDeclaredNamespaces();
	java.util.List getSoapBodyBlocks();
	java.util.List getSoapHeaderBlocks();
	TransportContext getTransportContext();
	String getVersion();
	void setAttachments(java.util.Iterator arg0);
	void setTransportContext(TransportContext arg0);
}
