/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.transport.MimeInputPartEntityIterator, which can't be had.
 */
package com.tibco.xml.soap.impl.transport;

import com.tibco.xml.soap.api.transport.TransportEntityStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.mail.BodyPart;
import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Multipart;

/**
 * The attachments of a received MIME message: an Iterator of DefaultTransportEntity over the parts
 * of a multipart (javax.mail), from a first index on (1 skips the root SOAP part). Each part is
 * read when next() reaches it, and handed to the entity store when one is set, which spools it
 * to a file if it is large.
 */
public class MimeInputPartEntityIterator implements Iterator {
	private final Multipart multipart;
	private int index;
	private TransportEntityStore store;

	public MimeInputPartEntityIterator(Multipart multipart, int firstIndex) {
		this.multipart = multipart;
		this.index = firstIndex;
	}

	public boolean hasNext() {
		try {
			return index < multipart.getCount();
		} catch (MessagingException e) {
			throw new IllegalStateException("can't read the MIME parts: " + e.getMessage(), e);
		}
	}

	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		try {
			BodyPart part = multipart.getBodyPart(index++);
			DefaultTransportEntity entity = new DefaultTransportEntity();
			for (Enumeration en = part.getAllHeaders(); en.hasMoreElements();) {
				Header h = (Header) en.nextElement();
				String name = h.getName().toLowerCase();
				if ("content-type".equals(name)) {
					entity.setContentType(h.getValue().trim());
				} else if ("content-id".equals(name)) {
					entity.setContentID(h.getValue().trim());
				} else {
					entity.getAdditionalHeaders().put(name, h.getValue().trim());
				}
			}
			InputStream in = part.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			entity.setContent(out.toByteArray());
			if (store != null) {
				store.store(entity);
			}
			return entity;
		} catch (MessagingException e) {
			throw new IllegalStateException("can't read a MIME part: " + e.getMessage(), e);
		} catch (IOException e) {
			throw new IllegalStateException("can't read a MIME part: " + e.getMessage(), e);
		}
	}

	public void remove() {
		throw new UnsupportedOperationException("remove");
	}

	/** The store that spools the parts not yet read. */
	public void setEntityStore(TransportEntityStore store) {
		this.store = store;
	}
}
