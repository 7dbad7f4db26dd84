/*
 * Stand-in for the maker's com.tibco.xml.soap.api.transport.TransportEntity, which can't be had.
 */
package com.tibco.xml.soap.api.transport;

public interface TransportEntity {
	java.util.Map getAdditionalHeaders();
	byte[] getContent();
	String getContentID();
	int getContentLength();
	java.io.InputStream getContentStream();
	String getContentType();
	void setContent(byte[] arg0);
	void setContentID(String arg0);
	void setContentStream(java.io.InputStream arg0);
	void setContentType(String arg0);
}
