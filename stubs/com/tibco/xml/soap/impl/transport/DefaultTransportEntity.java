/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.transport.DefaultTransportEntity, which can't be had.
 */
package com.tibco.xml.soap.impl.transport;

import com.tibco.xml.soap.api.transport.TransportEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * An entity whose content is held as bytes or as a stream, or spooled to a file by an entity
 * store (the store location). The content stream of a byte or file content is fresh on every
 * call; a set stream is handed out as it is, and reading it with getContent keeps its bytes.
 */
public class DefaultTransportEntity implements TransportEntity {
	private byte[] content;
	private InputStream stream;
	private File storeLocation;
	private String contentType;
	private String contentID;
	private final Map additionalHeaders = new HashMap();

	public DefaultTransportEntity() {
	}
	public File getStoreLocation() {
		return storeLocation;
	}
	public void setStoreLocation(File storeLocation) {
		this.storeLocation = storeLocation;
	}
	/** The MIME headers other than Content-Type and Content-ID, by lowercase name; mutable. */
	public Map getAdditionalHeaders() {
		return additionalHeaders;
	}
	/** All the content (read from the stream or file once, then kept). */
	public byte[] getContent() {
		if (content == null) {
			InputStream in = stream;
			try {
				if (in == null && storeLocation != null) {
					in = new FileInputStream(storeLocation);
				}
				if (in == null) {
					return null;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				content = out.toByteArray();
				stream = null;
			} catch (IOException e) {
				throw new IllegalStateException("can't read the entity content: " + e.getMessage(), e);
			}
		}
		return content;
	}
	public String getContentID() {
		return contentID;
	}
	public int getContentLength() {
		if (content != null) {
			return content.length;
		}
		if (storeLocation != null && stream == null) {
			return (int) storeLocation.length();
		}
		return -1;
	}
	/** Never null: an entity without content gives an empty stream. */
	public InputStream getContentStream() {
		if (stream != null) {
			return stream;
		}
		if (content != null) {
			return new ByteArrayInputStream(content);
		}
		if (storeLocation != null) {
			try {
				return new FileInputStream(storeLocation);
			} catch (IOException e) {
				throw new IllegalStateException("can't open " + storeLocation + ": " + e.getMessage(), e);
			}
		}
		return new ByteArrayInputStream(new byte[0]);
	}
	public String getContentType() {
		return contentType;
	}
	public void setContent(byte[] content) {
		this.content = content;
		this.stream = null;
	}
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}
	public void setContentStream(InputStream stream) {
		this.stream = stream;
		this.content = null;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public String toString() {
		return "entity " + contentID + " (" + contentType + ", " + getContentLength() + " bytes"
				+ (storeLocation == null ? "" : ", in " + storeLocation) + ")";
	}
}
