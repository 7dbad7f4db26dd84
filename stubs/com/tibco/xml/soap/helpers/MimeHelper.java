/*
 * Stand-in for the maker's com.tibco.xml.soap.helpers.MimeHelper, which can't be had.
 */
package com.tibco.xml.soap.helpers;

import com.tibco.net.mime.MutableBodyMimePart;
import com.tibco.xml.soap.api.transport.TransportEntity;
import com.tibco.xml.soap.api.transport.TransportMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import javax.activation.DataHandler;
import javax.mail.MessagingException;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Builds the MIME form of a transport message with javax.mail: the root entity alone when there
 * are no attachments, else a multipart/related whose first part is the root entity (start) and
 * whose other parts are the attachments, each with its Content-Type, Content-ID and other headers (base64
 * encoded unless an entity names its Content-Transfer-Encoding).
 */
public class MimeHelper {
	private static final String ROOT_ID = "<soap-envelope@root>";

	/**
	 * The MIME form of the message; it reads the message's attachments iterator. With
	 * writeHeaders, writePart first writes the Content-Type header and a blank line.
	 */
	public static MutableBodyMimePart createMimePart(TransportMessage msg, boolean writeHeaders) {
		try {
			return new Part(msg, writeHeaders);
		} catch (MessagingException e) {
			throw new IllegalStateException("can't build the MIME message: " + e.getMessage(), e);
		}
	}

	private static MimeBodyPart bodyPart(TransportEntity entity, String defaultId) throws MessagingException {
		MimeBodyPart part = new MimeBodyPart();
		String type = entity.getContentType() == null ? "application/octet-stream" : entity.getContentType();
		byte[] content = entity.getContent();
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(content == null ? new byte[0] : content, type)));
		part.setHeader("Content-Type", type);
		String id = entity.getContentID() == null ? defaultId : entity.getContentID();
		if (id != null) {
			part.setHeader("Content-ID", id);
		}
		Map headers = entity.getAdditionalHeaders();
		for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
			Map.Entry h = (Map.Entry) it.next();
			part.setHeader(String.valueOf(h.getKey()), String.valueOf(h.getValue()));
		}
		if (defaultId == null && part.getHeader("Content-Transfer-Encoding") == null) {
			// An attachment goes as base64 unless it names its encoding, so its bytes (text line ends too) stay as they are.
			part.setHeader("Content-Transfer-Encoding", "base64");
		}
		return part;
	}

	/** A multipart/related whose content type carries the type and start parameters. */
	private static class Related extends MimeMultipart {
		Related(String rootType, String start) throws MessagingException {
			super("related");
			ContentType ct = new ContentType(contentType);
			ct.setParameter("type", rootType);
			ct.setParameter("start", start);
			contentType = ct.toString();
		}

		void prepare() throws MessagingException {
			updateHeaders();
		}
	}

	private static class Part implements MutableBodyMimePart {
		private final TransportEntity body;
		private final Related related;
		private final boolean writeHeaders;
		private OutputStream out;

		Part(TransportMessage msg, boolean writeHeaders) throws MessagingException {
			this.writeHeaders = writeHeaders;
			this.body = msg.getBody();
			Iterator attachments = msg.getAttachments();
			if (attachments == null || !attachments.hasNext()) {
				related = null;
				return;
			}
			String rootType = body.getContentType() == null ? "text/xml" : new ContentType(body.getContentType()).getBaseType();
			String start = body.getContentID() == null ? ROOT_ID : body.getContentID();
			related = new Related(rootType, start);
			related.addBodyPart(bodyPart(body, ROOT_ID));
			while (attachments.hasNext()) {
				related.addBodyPart(bodyPart((TransportEntity) attachments.next(), null));
			}
			related.prepare();
		}

		public String getContentType() {
			return related == null ? body.getContentType() : related.getContentType();
		}

		public void setOutputStream(OutputStream out) {
			this.out = out;
		}

		public void writePart() throws IOException {
			if (writeHeaders) {
				out.write(("Content-Type: " + getContentType() + "\r\n\r\n").getBytes("US-ASCII"));
			}
			if (related == null) {
				byte[] content = body.getContent();
				if (content != null) {
					out.write(content);
				}
			} else {
				try {
					related.writeTo(out);
				} catch (MessagingException e) {
					IOException io = new IOException("can't write the MIME message: " + e.getMessage());
					io.initCause(e);
					throw io;
				}
			}
			out.flush();
		}
	}
}
