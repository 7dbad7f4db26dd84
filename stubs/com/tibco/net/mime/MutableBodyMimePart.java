/*
 * Stand-in for the maker's com.tibco.net.mime.MutableBodyMimePart, which can't be had.
 */
package com.tibco.net.mime;

/**
 * A MIME body ready to be written to a stream.
 */
public interface MutableBodyMimePart {
	/** The content type of what writePart writes (multipart/related with its boundary). */
	String getContentType();
	void setOutputStream(java.io.OutputStream arg0);
	void writePart() throws java.io.IOException;
}
