/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.transport.DefaultTransportEntity, which can't be had.
 */
package com.tibco.xml.soap.impl.transport;

import com.tibco.xml.soap.api.transport.TransportEntity;

public class DefaultTransportEntity implements TransportEntity {
	public DefaultTransportEntity() {
	}
	public java.io.File getStoreLocation() {
		throw new UnsupportedOperationException("getStoreLocation");
	}
	public void setStoreLocation(java.io.File arg0) {
		throw new UnsupportedOperationException("setStoreLocation");
	}
	public java.util.Map getAdditionalHeaders() {
		throw new UnsupportedOperationException("getAdditionalHeaders");
	}
	public byte[] getContent() {
		throw new UnsupportedOperationException("getContent");
	}
	public String getContentID() {
		throw new UnsupportedOperationException("getContentID");
	}
	public int getContentLength() {
		throw new UnsupportedOperationException("getContentLength");
	}
	public java.io.InputStream getContentStream() {
		throw new UnsupportedOperationException("getContentStream");
	}
	public String getContentType() {
		throw new UnsupportedOperationException("getContentType");
	}
	public void setContent(byte[] arg0) {
		throw new UnsupportedOperationException("setContent");
	}
	public void setContentID(String arg0) {
		throw new UnsupportedOperationException("setContentID");
	}
	public void setContentStream(java.io.InputStream arg0) {
		throw new UnsupportedOperationException("setContentStream");
	}
	public void setContentType(String arg0) {
		throw new UnsupportedOperationException("setContentType");
	}
}
