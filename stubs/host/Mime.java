/*
 * Host stand-in, attachments part: what the integration engine does with messages that carry attachments (SOAP
 * with attachments and MTOM). It writes a message and its attachments as a multipart/related MIME document and
 * reads one back (javax.mail does the MIME work), runs the plug-in's SOAP pipelines on them (with the attachment
 * style "MTOM" when asked) and gives the pipelines its attachment file policy. Messages travel as files holding
 * a Content-Type header line, a blank line and the MIME body.
 */
package host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Session;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.impl.SoapEngineConfig;
import com.tibco.spin.schema.XiDataHelper;
import com.tibco.spin.share.FileSystemTnsCache;
import com.tibco.spin.share.IFilePolicyReader;
import com.tibco.spin.share.IMimeSchemaReader;
import com.tibco.spin.soap.processors.SoapPipeline;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.OperationContext;
import com.tibco.spin.soap.processors.context.ServiceContext;
import com.tibco.spin.soap.processors.context.SoapEngineContext;
import com.tibco.spin.soap.processors.dispatchers.DispatchContext;
import com.tibco.spin.soap.processors.inbound.segregator.AbstractMessageSink;
import com.tibco.spin.soap.processors.outbound.aggregator.AbstractMessageSource;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.values.XsBase64Binary;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.helpers.MimeHelper;
import com.tibco.xml.soap.impl.transport.DefaultTransportContext;
import com.tibco.xml.soap.impl.transport.DefaultTransportEntity;
import com.tibco.xml.soap.impl.transport.DefaultTransportMessage;
import com.tibco.xml.soap.impl.transport.DefaultTransportUri;
import com.tibco.xml.soap.impl.transport.MimeInputPartEntityIterator;
import com.tibco.net.mime.MutableBodyMimePart;
import com.tibco.xml.ws.wsdl.WsMessageKind;

/**
 * Usage (options anywhere: "MTOM" sends with the MTOM attachment style, "spool=DIR" with "limit=N" writes
 * received attachments of at least N bytes to files in DIR, "dom" runs the DOM pipelines):
 * <pre>
 * host.Mime request FOLDER URL operation data.xml out.mime [MTOM]             client builds a request
 * host.Mime receive FOLDER URL soapAction in.mime [spool=DIR limit=N]         service decodes it, prints the data
 * host.Mime reply FOLDER URL soapAction in.mime data.xml out.mime [MTOM]      service receives and replies
 * host.Mime decode FOLDER URL operation reply.mime [spool=DIR limit=N]        client decodes a reply
 * </pre>
 * FOLDER, URL and the data files are as for host.Pipeline. Attachments of SOAP with attachments are the
 * mimePart children of the data's mimeEnvelopeElement; with MTOM, the elements of schema type base64Binary
 * travel as attachments. After the data, receive and decode print one line per received attachment.
 */
public class Mime {
	private static final PrintStream out = System.out;
	private static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";
	private static final ExpandedName BASE64 = ExpandedName.makeName("http://www.w3.org/2001/XMLSchema", "base64Binary");

	public static void main(String[] args) throws Throwable {
		List a = new ArrayList();
		String style = null;
		String spool = null;
		long limit = 0;
		boolean dom = false;
		for (int i = 0; i < args.length; i++) {
			if ("MTOM".equals(args[i])) {
				style = "MTOM";
			} else if ("dom".equals(args[i])) {
				dom = true;
			} else if (args[i].startsWith("spool=")) {
				spool = args[i].substring(6);
			} else if (args[i].startsWith("limit=")) {
				limit = Long.parseLong(args[i].substring(6));
			} else {
				a.add(args[i]);
			}
		}
		FilePolicy policy = new FilePolicy(spool, limit);
		String cmd = a.isEmpty() ? "" : (String) a.get(0);
		if ("request".equals(cmd) && a.size() == 6) {
			SoapMessage msg = request(arg(a, 1), arg(a, 2), arg(a, 3), Pipeline.parse(arg(a, 4)), style, dom).getCurrentMessage()
					.getSoapMessage();
			save(write(msg), arg(a, 5));
		} else if ("receive".equals(cmd) && a.size() == 5) {
			SoapMessage msg = read(load(arg(a, 4)), arg(a, 2), arg(a, 3), dom);
			print(receive(arg(a, 1), arg(a, 2), msg, policy, dom).data);
		} else if ("reply".equals(cmd) && a.size() == 7) {
			SoapMessage msg = read(load(arg(a, 4)), arg(a, 2), arg(a, 3), dom);
			Pipeline.Received r = receive(arg(a, 1), arg(a, 2), msg, policy, dom);
			save(write(reply(r, Pipeline.parse(arg(a, 5)), style, dom)), arg(a, 6));
		} else if ("decode".equals(cmd) && a.size() == 5) {
			SoapMessage msg = read(load(arg(a, 4)), arg(a, 2), null, dom);
			print(decode(arg(a, 1), arg(a, 2), arg(a, 3), msg, null, policy, dom));
		} else {
			System.err.println("usage: host.Mime request FOLDER URL operation data.xml out.mime [MTOM]"
					+ " | receive FOLDER URL soapAction in.mime [spool=DIR limit=N]"
					+ " | reply FOLDER URL soapAction in.mime data.xml out.mime [MTOM] [spool=DIR limit=N]"
					+ " | decode FOLDER URL operation reply.mime [spool=DIR limit=N]   (add dom for the DOM pipelines)");
			System.exit(2);
		}
	}

	private static String arg(List a, int i) {
		return (String) a.get(i);
	}

	/** The client builds a request with the attachment style (null or "MTOM"), as host.Pipeline.prepare. */
	public static OperationContext request(String folder, String url, String operation, XiNode data, String style,
			boolean dom) throws Throwable {
		SoapEngineConfig engine = Pipeline.registry(folder, true);
		ISoapServiceConfig service = Pipeline.service(engine, url);
		IOperationConfig op = service.getOperation(operation);
		if (op == null) {
			throw new IllegalArgumentException("No operation " + operation + " at " + url);
		}
		typeBase64(data, op.getInputClass());
		DefaultSoapMessageTemplate template = new DefaultSoapMessageTemplate(url, op.getOperationBindingConfig().getSoapAction());
		DispatchContext dispatcher = DispatchContext.newInstance(template.message);
		dispatcher.setService(service);
		dispatcher.setOperation(op.getOperationBindingConfig());
		SoapPipeline p = pipeline(SoapPipeline.getOutboundInstance(dom), engine, service, null);
		try {
			return p.prepare(dispatcher, new AbstractMessageSource(data), null, style);
		} finally {
			p.finish();
		}
	}

	/** The service receives a message read by read(): dispatch and decode, with the file policy. */
	public static Pipeline.Received receive(String folder, String url, SoapMessage msg, FilePolicy policy, boolean dom)
			throws Throwable {
		SoapEngineConfig engine = Pipeline.registry(folder, false);
		SoapPipeline p = SoapPipeline.getInboundInstance(dom);
		AbstractMessageSink sink = new AbstractMessageSink();
		p.setDataConsumer(sink);
		List services = engine.getServices(url);
		pipeline(p, engine, services != null && services.size() == 1 ? (ISoapServiceConfig) services.get(0) : null, policy);
		Pipeline.Received r = new Pipeline.Received();
		r.message = msg;
		try {
			r.context = p.process(msg);
		} finally {
			p.finish();
		}
		r.data = sink.getAbstractMessage();
		return r;
	}

	/** The service replies to a received request with the attachment style (null or "MTOM"). */
	public static SoapMessage reply(Pipeline.Received request, XiNode data, String style, boolean dom) throws Throwable {
		SoapEngineConfig engine = (SoapEngineConfig) request.context.getSoapEngineContext().getConfig();
		ISoapServiceConfig service = request.context.getServiceContext().getServiceConfig();
		OperationContext oc = request.context.getOperationContext();
		typeBase64(data, service.getOperation(oc.getOperationName()).getOutputClass());
		SoapPipeline p = pipeline(SoapPipeline.getOutboundInstance(dom), engine, service, null);
		p.setAsService(true);
		try {
			return p.prepareForReply(oc, DispatchContext.newInstance(request.message), new AbstractMessageSource(data), null,
					style).getCurrentMessage().getSoapMessage();
		} finally {
			p.finish();
		}
	}

	/** The client decodes a reply read by read(), in the operation context of its request (or a new one). */
	public static XiNode decode(String folder, String url, String operation, SoapMessage msg, OperationContext oc,
			FilePolicy policy, boolean dom) throws Throwable {
		SoapEngineConfig engine = Pipeline.registry(folder, true);
		ISoapServiceConfig service = Pipeline.service(engine, url);
		if (oc == null) {
			SoapEngineContext ec = new SoapEngineContext(engine);
			ServiceContext sc = ec.getServiceContext(ec.createServiceContext(service, false));
			oc = sc.getOperationContext(sc.createOperationContext(service.getOperation(operation).getOperationBindingConfig()));
		}
		SoapPipeline p = com.tibco.xml.soap.helpers.SoapMessageHelper.isFault(msg) ? SoapPipeline.getInboundFaultInstance(dom) : SoapPipeline.getInboundInstance(dom);
		AbstractMessageSink sink = new AbstractMessageSink();
		p.setDataConsumer(sink);
		pipeline(p, engine, service, policy);
		try {
			p.process(msg, oc);
		} finally {
			p.finish();
		}
		return sink.getAbstractMessage();
	}

	private static SoapPipeline pipeline(SoapPipeline p, SoapEngineConfig engine, ISoapServiceConfig service,
			FilePolicy policy) throws SoapProcessingException {
		FileSystemTnsCache agent = (FileSystemTnsCache) engine.getResourceProvider();
		if (!(agent.getResourceResolver() instanceof PolicyResolver)) {
			String folder = agent.getResourceResolver().getAbsoluteURIFromProjectRelativeURI(".");
			agent.setResourceResolver(new PolicyResolver(new File(java.net.URI.create(folder))));
		}
		((PolicyResolver) agent.getResourceResolver()).policy = policy == null ? new FilePolicy() : policy;
		p.setEngineConfig(engine);
		p.setServiceConfig(service);
		p.setScopedResourceProvider(agent);
		p.init();
		return p;
	}

	/**
	 * The MIME form of a message: a Content-Type header line, a blank line and the body, which is the envelope
	 * alone or, with attachments, a multipart/related whose first part is the envelope (MimeHelper).
	 */
	public static byte[] write(SoapMessage msg) throws Throwable {
		String envelope = Pipeline.text(msg);
		Object transportType = msg.getTransportContext() == null ? null : msg.getTransportContext().getFieldMap().get("content-type");
		boolean soap12 = SOAP12_NS.equals(msg.getVersion());
		String soapType = soap12 ? "application/soap+xml" : "text/xml";
		DefaultTransportEntity body = new DefaultTransportEntity();
		body.setContent(envelope.getBytes("UTF-8"));
		if (transportType != null && transportType.toString().indexOf("application/xop+xml") >= 0) {
			body.setContentType("application/xop+xml; charset=UTF-8; type=\"" + soapType + "\"");
		} else {
			body.setContentType(soapType + "; charset=UTF-8");
		}
		MutableBodyMimePart part = MimeHelper.createMimePart(new DefaultTransportMessage(body, msg.getAttachments(),
				msg.getTransportContext()), true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		part.setOutputStream(bytes);
		part.writePart();
		return bytes.toByteArray();
	}

	/**
	 * A received message from its MIME form, sent to url with soapAction (null: none). Its transport context has
	 * the content type in the field "content-type"; its attachments are the parts after the envelope, read as the
	 * pipeline asks for them.
	 */
	public static SoapMessage read(byte[] mime, String url, String soapAction, boolean dom) throws Throwable {
		MimeMessage doc = new MimeMessage(Session.getInstance(new Properties()), new java.io.ByteArrayInputStream(mime));
		String type = MimeUtility.unfold(doc.getHeader("Content-Type", null));
		Iterator attachments = Collections.EMPTY_LIST.iterator();
		InputStream envelope;
		if (new ContentType(type).match("multipart/*")) {
			MimeMultipart parts = new MimeMultipart(doc.getDataHandler().getDataSource());
			BodyPart root = parts.getBodyPart(0);
			envelope = root.getInputStream();
			attachments = new MimeInputPartEntityIterator(parts, 1);
		} else {
			envelope = doc.getInputStream();
		}
		SoapMessage msg = Pipeline.message(new String(readAll(envelope), "UTF-8"), dom);
		DefaultTransportContext ctx = new DefaultTransportContext(new DefaultTransportUri(url), soapAction);
		ctx.getFieldMap().put("content-type", type);
		msg.setTransportContext(ctx);
		msg.setAttachments(attachments);
		return msg;
	}

	/**
	 * Gives the elements whose schema type is base64Binary their typed value, as the engine's data has it (the
	 * MTOM encoder moves typed base64 values to attachments). element is the data's class (input or output).
	 */
	public static void typeBase64(XiNode data, SmElement element) {
		XiNode root = data.getName() == null ? XiChild.getFirstChild(data) : data;
		if (root != null && element != null) {
			type(root, element.getType());
		}
	}

	private static void type(XiNode node, SmType type) {
		if (type == null) {
			return;
		}
		if (BASE64.equals(type.getExpandedName())) {
			node.setAtomicValue(new XsBase64Binary(Base64.getMimeDecoder().decode(node.getStringValue().trim())));
			return;
		}
		for (Iterator it = XiChild.getIterator(node); it.hasNext();) {
			XiNode child = (XiNode) it.next();
			SmElement decl = child.getName() == null ? null : find(type.getContentModel(), child.getName());
			if (decl != null) {
				type(child, decl.getType());
			}
		}
	}

	private static SmElement find(SmModelGroup group, ExpandedName name) {
		if (group == null) {
			return null;
		}
		for (Iterator it = group.getParticles(); it.hasNext();) {
			Object term = ((SmParticle) it.next()).getTerm();
			if (term instanceof SmElement && name.equals(((SmElement) term).getExpandedName())) {
				return (SmElement) term;
			}
			SmElement e = term instanceof SmModelGroup ? find((SmModelGroup) term, name) : null;
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	private static void print(XiNode data) throws Exception {
		out.println(XiDataHelper.toString(data, true));
		XiNode root = data.getName() == null ? XiChild.getFirstChild(data) : data;
		XiNode mime = XiChild.getChild(root, IMimeSchemaReader.MIME_ELEMENT_EXPANDED_NAME);
		for (Iterator it = XiChild.getIterator(mime); it.hasNext();) {
			XiNode part = (XiNode) it.next();
			if (!IMimeSchemaReader.QN_MIME_PART.equals(part.getName())) {
				continue;
			}
			XiNode headers = XiChild.getChild(part, IMimeSchemaReader.QN_MIME_HEADERS);
			String file = XiChild.getString(part, IMimeSchemaReader.FILE_NAME_EXPANDED_NAME);
			String text = XiChild.getString(part, IMimeSchemaReader.QN_MIME_TEXT_CONTENT);
			byte[] bytes = file != null ? readAll(new java.io.FileInputStream(file))
					: text != null ? text.getBytes("UTF-8") : XiChild.getBytes(part, IMimeSchemaReader.QN_MIME_BINARY_CONTENT);
			out.println("attachment " + XiChild.getString(headers, IMimeSchemaReader.QN_MIME_CONTENT_ID) + " "
					+ XiChild.getString(headers, IMimeSchemaReader.QN_MIME_HEADER_CONTENT_TYPE) + ": " + bytes.length
					+ " bytes, sha-256 " + sha256(bytes) + (file != null ? ", in file " + file : text != null ? ", text" : ""));
		}
	}

	private static String sha256(byte[] bytes) throws Exception {
		StringBuilder s = new StringBuilder();
		byte[] d = MessageDigest.getInstance("SHA-256").digest(bytes);
		for (int i = 0; i < 8; i++) {
			s.append(String.format("%02x", d[i] & 0xff));
		}
		return s.toString();
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				b.write(buf, 0, n);
			}
			return b.toByteArray();
		} finally {
			in.close();
		}
	}

	private static byte[] load(String file) throws Exception {
		return readAll(new java.io.FileInputStream(file));
	}

	private static void save(byte[] bytes, String file) throws Exception {
		OutputStream o = new FileOutputStream(file);
		try {
			o.write(bytes);
		} finally {
			o.close();
		}
		out.println("wrote " + file + " (" + bytes.length + " bytes)");
	}

	/** The template message a client's transport gives the dispatcher: the address and the SOAP action. */
	private static class DefaultSoapMessageTemplate {
		final SoapMessage message = new com.tibco.xml.soap.impl.DefaultSoapMessage();

		DefaultSoapMessageTemplate(String url, String action) throws Exception {
			message.setTransportContext(new DefaultTransportContext(new DefaultTransportUri(url), action));
		}
	}

	/**
	 * The project's resolver (as host.Config sets it up) with the file policy of the pipeline being run for every
	 * operation (this host keeps one policy at a time).
	 */
	private static class PolicyResolver extends ConfigResolver {
		IFilePolicyReader policy;

		PolicyResolver(File folder) {
			super(folder);
		}

		public IFilePolicyReader getFilePolicyReader(ExpandedName operation, WsMessageKind kind) {
			return policy;
		}
	}
}
