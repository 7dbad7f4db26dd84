/*
 * Stand-in for the maker's com.tibco.net.mime.MutableBodyMimePart, which can't be had.
 */
package com.tibco.net.mime;

public interface MutableBodyMimePart {
	void setOutputStream(java.io.OutputStream arg0);
	void writePart();
}
