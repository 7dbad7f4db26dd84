package com.tibco.spin.soap.processors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tibco.spin.share.IMimeSchemaReader;
import com.tibco.spin.soap.processors.context.OperationContext;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.transport.TransportEntity;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import host.FilePolicy;
import host.Mime;
import host.Pipeline;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

/**
 * Attachments through the pipelines as the host joins them: messages with attachments built by the client, written as
 * multipart/related MIME, read back and decoded by the service (SOAP with attachments, and MTOM both ways), and
 * received attachments spooled to files by the attachment file policy.
 */
public class AttachmentPipelineTest {
	private static final String FOLDER = folder("/attachments");
	private static final String UPLOAD = "http://localhost:8080/services/upload";
	private static final String STORE = "http://localhost:8080/services/store";
	private static final byte[] PHOTO = new byte[1024];
	private static final String DOC = "H\u00e9llo, attachment\r\nline two\n";
	static {
		for (int i = 0; i < PHOTO.length; i++) {
			PHOTO[i] = (byte) i;
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String folder(String resource) {
		try {
			return new File(AttachmentPipelineTest.class.getResource(resource).toURI()).getPath();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Each body block refers to one attachment (the data lists them the other way round): the request carries
	 * them in the order of the references, and the service lists them in that order too, even when the
	 * transport sends them the other way round.
	 */
	@Test
	public void swaRequestWithTwoAttachmentsDecodesToSameBytes() throws Throwable {
		for (boolean dom : new boolean[] { false, true }) {
			SoapMessage request = Mime.request(FOLDER, UPLOAD, "upload", upload("photo.png"), null, dom).getCurrentMessage()
					.getSoapMessage();
			List sent = new ArrayList();
			for (Iterator it = request.getAttachments(); it.hasNext();) {
				sent.add(it.next());
			}
			assertEquals("[<photo@files.example>, <doc@files.example>]", ids(sent).toString());
			Collections.reverse(sent);
			request.setAttachments(sent.iterator());

			SoapMessage wire = Mime.read(Mime.write(request), UPLOAD, "urn:example:files/upload", dom);
			XiNode data = Mime.receive(FOLDER, UPLOAD, wire, null, dom).data;
			assertEquals("cid:photo@files.example", child(child(data, "Upload"), "ref").getStringValue());
			List parts = parts(data);
			assertEquals(2, parts.size());
			assertEquals("<photo@files.example>", header((XiNode) parts.get(0), "content-id"));
			assertArrayEquals(PHOTO, XiChild.getBytes((XiNode) parts.get(0), IMimeSchemaReader.QN_MIME_BINARY_CONTENT));
			assertEquals("<doc@files.example>", header((XiNode) parts.get(1), "content-id"));
			assertEquals(DOC, XiChild.getString((XiNode) parts.get(1), IMimeSchemaReader.QN_MIME_TEXT_CONTENT));
		}
	}

	/** The base64 data travels as an xop:Include and an attachment, and the other side gets the same bytes. */
	@Test
	public void mtomRequestAndReplyKeepBase64Data() throws Throwable {
		byte[] reversed = new byte[256];
		for (int i = 0; i < 256; i++) {
			reversed[i] = (byte) (255 - i);
		}
		for (boolean dom : new boolean[] { false, true }) {
			OperationContext client = Mime.request(FOLDER, STORE, "store", blob("inputMessage", PHOTO), "MTOM", dom);
			SoapMessage request = client.getCurrentMessage().getSoapMessage();
			String envelope = Pipeline.text(request);
			assertTrue(envelope, envelope.contains("Include") && !envelope.contains(Base64.getEncoder().encodeToString(PHOTO).substring(0, 40)));

			Pipeline.Received received = Mime.receive(FOLDER, STORE, Mime.read(Mime.write(request), STORE, "urn:example:files/store", dom), null, dom);
			assertArrayEquals(PHOTO, bytes(received.data));

			SoapMessage reply = Mime.reply(received, blob("outputMessage", reversed), "MTOM", dom);
			XiNode decoded = Mime.decode(FOLDER, STORE, "store", Mime.read(Mime.write(reply), STORE, null, dom), client, null, dom);
			assertArrayEquals(reversed, bytes(decoded));
		}
	}

	/**
	 * With a file policy, a received attachment of at least the limit goes to a file named from its
	 * content-disposition (a name without a dot that is taken gets a number) and the data names the file; a
	 * smaller one stays in the data. A request built from that data sends the file's bytes again.
	 */
	@Test(timeout = 20000)
	public void attachmentsSpooledToFiles() throws Throwable {
		File dir = tmp.newFolder("spool");
		assertTrue(new File(dir, "README").createNewFile());
		SoapMessage request = Mime.request(FOLDER, UPLOAD, "upload", upload("README"), null, false).getCurrentMessage()
				.getSoapMessage();
		SoapMessage wire = Mime.read(Mime.write(request), UPLOAD, "urn:example:files/upload", false);
		XiNode data = Mime.receive(FOLDER, UPLOAD, wire, new FilePolicy(dir.getPath(), 100), false).data;

		List parts = parts(data);
		File photo = new File(XiChild.getString((XiNode) parts.get(0), IMimeSchemaReader.FILE_NAME_EXPANDED_NAME));
		assertEquals(new File(dir, "README-1"), photo);
		assertArrayEquals(PHOTO, Files.readAllBytes(photo.toPath()));
		assertEquals(DOC, XiChild.getString((XiNode) parts.get(1), IMimeSchemaReader.QN_MIME_TEXT_CONTENT));

		SoapMessage forward = Mime.request(FOLDER, UPLOAD, "upload", data, null, false).getCurrentMessage().getSoapMessage();
		TransportEntity first = (TransportEntity) forward.getAttachments().next();
		assertArrayEquals(PHOTO, first.getContent());
	}

	/** The upload request data, with the photo attachment's content-disposition file name. */
	private static XiNode upload(String fileName) throws Exception {
		String xml = new String(Files.readAllBytes(new File(FOLDER, "upload.xml").toPath()), "UTF-8");
		return parse(xml.replace("filename=photo.png", "filename=" + fileName));
	}

	private static XiNode blob(String root, byte[] data) throws Exception {
		return parse("<" + root + " xmlns:f='urn:example:files'><f:Blob><f:name>b</f:name><f:data>"
				+ Base64.getEncoder().encodeToString(data) + "</f:data></f:Blob></" + root + ">");
	}

	private static XiNode parse(String xml) throws Exception {
		return XiParserFactory.newInstance().parse(new InputSource(new StringReader(xml)));
	}

	private static byte[] bytes(XiNode data) {
		return Base64.getMimeDecoder().decode(child(child(data, "Blob"), "data").getStringValue().trim());
	}

	/** The first child element (of the document's root, for a document) with that local name. */
	private static XiNode child(XiNode node, String localName) {
		XiNode parent = node.getName() == null ? XiChild.getFirstChild(node) : node;
		for (Iterator it = XiChild.getIterator(parent); it.hasNext();) {
			XiNode c = (XiNode) it.next();
			if (c.getName() != null && c.getName().getLocalName().equals(localName)) {
				return c;
			}
		}
		throw new AssertionError("no " + localName + " in " + parent.getName());
	}

	private static List parts(XiNode data) {
		List parts = new ArrayList();
		for (Iterator it = XiChild.getIterator(child(data, IMimeSchemaReader.MIME_ELEMENT)); it.hasNext();) {
			XiNode p = (XiNode) it.next();
			if (IMimeSchemaReader.QN_MIME_PART.equals(p.getName())) {
				parts.add(p);
			}
		}
		return parts;
	}

	private static String header(XiNode part, String name) {
		return XiChild.getString(XiChild.getChild(part, IMimeSchemaReader.QN_MIME_HEADERS), com.tibco.xml.data.primitive.ExpandedName.makeName(name));
	}

	private static List ids(List entities) {
		List ids = new ArrayList();
		for (Iterator it = entities.iterator(); it.hasNext();) {
			ids.add(((TransportEntity) it.next()).getContentID());
		}
		return ids;
	}
}
