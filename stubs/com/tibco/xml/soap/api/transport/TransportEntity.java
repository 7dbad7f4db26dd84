/*
 * Stand-in for the maker's com.tibco.xml.soap.api.transport.TransportEntity, which can't be had.
 */
package com.tibco.xml.soap.api.transport;

/**
 * One entity of a transport message (the SOAP part or an attachment): its content as bytes or a
 * stream, its content type, its Content-ID (the raw header value, with the angle brackets) and
 * its other MIME headers (lowercase names).
 */
public interface TransportEntity {
	java.util.Map getAdditionalHeaders();
	byte[] getContent();
	String getContentID();
	/** The content length, or -1 when not known. */
	int getContentLength();
	java.io.InputStream getContentStream();
	String getContentType();
	void setContent(byte[] arg0);
	void setContentID(String arg0);
	void setContentStream(java.io.InputStream arg0);
	void setContentType(String arg0);
}
