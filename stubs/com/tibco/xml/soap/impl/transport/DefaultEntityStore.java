/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.transport.DefaultEntityStore, which can't be had.
 */
package com.tibco.xml.soap.impl.transport;

import com.tibco.xml.soap.api.transport.TransportEntity;
import com.tibco.xml.soap.api.transport.TransportEntityStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Spools entities of at least the threshold (in bytes) to temporary files under the store base.
 * With no base, or a threshold of 0 or less, nothing is spooled.
 */
public class DefaultEntityStore implements TransportEntityStore {
	private File storeBase;
	private long threshold;

	public DefaultEntityStore() {
	}
	public long getThreshold() {
		return threshold;
	}
	public File getStoreBase() {
		return storeBase;
	}
	/** The folder must exist or be creatable. */
	public void setStoreBase(File storeBase) throws IOException {
		if (storeBase != null && !storeBase.isDirectory() && !storeBase.mkdirs()) {
			throw new IOException("not a folder: " + storeBase);
		}
		this.storeBase = storeBase;
	}
	public void setThreshold(long threshold) {
		this.threshold = threshold;
	}
	public File store(TransportEntity entity) throws IOException {
		if (threshold <= 0 || storeBase == null) {
			return null;
		}
		int length = entity.getContentLength();
		if (length >= 0 && length < threshold) {
			return null;
		}
		File file = File.createTempFile("attachment", ".tmp", storeBase);
		InputStream in = entity.getContentStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		entity.setContentStream(new FileInputStream(file));
		if (entity instanceof DefaultTransportEntity) {
			((DefaultTransportEntity) entity).setStoreLocation(file);
		}
		return file;
	}
}
