/*
 * Host stand-in, pipeline part: what the integration engine does with the plug-in's SOAP pipelines (a client
 * builds a request and decodes the reply or fault; a service receives a request, dispatches and decodes it, and
 * builds its reply or fault). Messages travel as files of envelope text.
 */
package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;

import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.impl.SoapEngineConfig;
import com.tibco.spin.schema.XiDataHelper;
import com.tibco.spin.share.FileSystemTnsCache;
import com.tibco.spin.soap.processors.SoapPipeline;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.context.OperationContext;
import com.tibco.spin.soap.processors.context.ServiceContext;
import com.tibco.spin.soap.processors.context.SoapEngineContext;
import com.tibco.spin.soap.processors.dispatchers.DispatchContext;
import com.tibco.spin.soap.processors.inbound.segregator.AbstractMessageSink;
import com.tibco.spin.soap.processors.outbound.aggregator.AbstractMessageSource;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.SoapMessageUtils;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.impl.DefaultSoapMessage;
import com.tibco.xml.soap.impl.transport.DefaultTransportContext;
import com.tibco.xml.soap.impl.transport.DefaultTransportUri;

/**
 * Usage (add "dom" at the end for the DOM pipelines, SoapMessage4DOM; without it the Xi pipelines run):
 * <pre>
 * host.Pipeline request FOLDER URL operation data.xml                 Client request envelope
 * host.Pipeline receive FOLDER URL soapAction request.xml             Dispatch + decode, business XML
 * host.Pipeline reply FOLDER URL soapAction request.xml data.xml      Service reply envelope
 * host.Pipeline fault FOLDER URL soapAction request.xml faultMessage data.xml   Service fault envelope
 * host.Pipeline decode FOLDER URL operation reply.xml                 Client decodes a reply or fault
 * </pre>
 * FOLDER holds the WSDL files; URL is a port's address, which picks the service; data files hold the business
 * XML (the root is the operation's input, output or fault element). Trace settings are system properties
 * (com.tibco.plugin.soap.trace.inbound/outbound/stdout/filename/pretty).
 */
public class Pipeline {
	private static final PrintStream out = System.out;

	/** Registries by side and folder: "client:" or "service:" + folder. */
	private static final Map registries = new HashMap();

	public static void main(String[] args) throws Throwable {
		boolean dom = "dom".equals(args[args.length - 1]);
		int n = dom ? args.length - 1 : args.length;
		String cmd = n > 0 ? args[0] : "";
		if ("request".equals(cmd) && n == 5) {
			print(request(args[1], args[2], args[3], parse(args[4]), dom));
		} else if ("receive".equals(cmd) && n == 5) {
			out.println(XiDataHelper.toString(receive(args[1], args[2], args[3], read(args[4]), dom).data, true));
		} else if ("reply".equals(cmd) && n == 6) {
			Received r = receive(args[1], args[2], args[3], read(args[4]), dom);
			print(reply(r, parse(args[5]), dom));
		} else if ("fault".equals(cmd) && n == 7) {
			Received r = receive(args[1], args[2], args[3], read(args[4]), dom);
			print(fault(r, args[5], parse(args[6]), dom));
		} else if ("decode".equals(cmd) && n == 5) {
			out.println(XiDataHelper.toString(decode(args[1], args[2], args[3], read(args[4]), null, dom), true));
		} else {
			System.err.println("usage: host.Pipeline request FOLDER URL operation data.xml [dom]"
					+ " | receive FOLDER URL soapAction request.xml [dom]"
					+ " | reply FOLDER URL soapAction request.xml data.xml [dom]"
					+ " | fault FOLDER URL soapAction request.xml faultMessage data.xml [dom]"
					+ " | decode FOLDER URL operation reply.xml [dom]");
			System.exit(2);
		}
	}

	/** What a service holds after receiving a request: its message, the dispatched context and the data. */
	public static class Received {
		public SoapMessage message;
		public MessageContext context;
		public XiNode data;
	}

	/**
	 * The registry of one side for a folder: every port of every WSDL in it, configured (client side:
	 * SoapMultipleOpRequestConfig, service side: SoapMultipleOpCommonConfig) and registered by address.
	 */
	public static synchronized SoapEngineConfig registry(String folder, boolean client) throws Throwable {
		String key = (client ? "client:" : "service:") + new File(folder).getCanonicalPath();
		SoapEngineConfig engine = (SoapEngineConfig) registries.get(key);
		if (engine != null) {
			return engine;
		}
		FileSystemTnsCache agent = Config.agent(folder);
		engine = SoapEngineConfig.getInstance(key, folder, agent);
		Config.configure(agent, engine, folder, client);
		registries.put(key, engine);
		return engine;
	}

	/** The service registered at a URL. */
	public static ISoapServiceConfig service(SoapEngineConfig engine, String url) {
		List list = engine.getServices(url);
		if (list == null || list.size() != 1) {
			throw new IllegalArgumentException("No single service at " + url);
		}
		return (ISoapServiceConfig) list.get(0);
	}

	/** The operation of the service at url, refused when the service has none of that name. */
	private static IOperationConfig operation(ISoapServiceConfig service, String url, String operation) {
		IOperationConfig op = service.getOperation(operation);
		if (op == null) {
			throw new IllegalArgumentException("No operation " + operation + " at " + url);
		}
		return op;
	}

	private static SoapPipeline pipeline(SoapPipeline p, SoapEngineConfig engine, ISoapServiceConfig service)
			throws SoapProcessingException {
		p.setEngineConfig(engine);
		p.setServiceConfig(service);
		p.setScopedResourceProvider(engine.getResourceProvider());
		p.init();
		return p;
	}

	/**
	 * The client builds a request. The dispatch context gets the service and operation from the
	 * configuration and, as the host's transport would, a template message whose transport context holds the
	 * port's address and the operation's SOAP action.
	 */
	public static OperationContext prepare(String folder, String url, String operation, XiNode data, boolean dom)
			throws Throwable {
		SoapEngineConfig engine = registry(folder, true);
		ISoapServiceConfig service = service(engine, url);
		IOperationConfig op = operation(service, url, operation);
		String action = op.getOperationBindingConfig().getSoapAction();
		DefaultSoapMessage template = new DefaultSoapMessage();
		template.setTransportContext(new DefaultTransportContext(new DefaultTransportUri(url), action));
		DispatchContext dispatcher = DispatchContext.newInstance(template);
		dispatcher.setService(service);
		dispatcher.setOperation(op.getOperationBindingConfig());
		SoapPipeline p = pipeline(SoapPipeline.getOutboundInstance(dom), engine, service);
		try {
			return p.prepare(dispatcher, new AbstractMessageSource(data), null, null);
		} finally {
			p.finish();
		}
	}

	public static SoapMessage request(String folder, String url, String operation, XiNode data, boolean dom)
			throws Throwable {
		return prepare(folder, url, operation, data, dom).getCurrentMessage().getSoapMessage();
	}

	/** The service receives a request sent to url with soapAction, dispatches and decodes it. */
	public static Received receive(String folder, String url, String soapAction, String envelope, boolean dom)
			throws Throwable {
		SoapEngineConfig engine = registry(folder, false);
		SoapMessage msg = message(envelope, dom);
		msg.setTransportContext(new DefaultTransportContext(new DefaultTransportUri(url), soapAction));
		SoapPipeline p = SoapPipeline.getInboundInstance(dom);
		AbstractMessageSink sink = new AbstractMessageSink();
		p.setDataConsumer(sink);
		List services = engine.getServices(url);
		pipeline(p, engine, services != null && services.size() == 1 ? (ISoapServiceConfig) services.get(0) : null);
		Received r = new Received();
		r.message = msg;
		try {
			r.context = p.process(msg);
		} finally {
			p.finish();
		}
		r.data = sink.getAbstractMessage();
		return r;
	}

	/** The service builds the reply to a received request; the dispatcher is rebuilt from the request. */
	public static SoapMessage reply(Received request, XiNode data, boolean dom) throws Throwable {
		SoapEngineConfig engine = (SoapEngineConfig) request.context.getSoapEngineContext().getConfig();
		SoapPipeline p = pipeline(SoapPipeline.getOutboundInstance(dom), engine,
				request.context.getServiceContext().getServiceConfig());
		p.setAsService(true);
		try {
			OperationContext oc = p.prepareForReply(request.context.getOperationContext(),
					DispatchContext.newInstance(request.message), new AbstractMessageSource(data), null, null);
			return oc.getCurrentMessage().getSoapMessage();
		} finally {
			p.finish();
		}
	}

	/** The service builds a fault for a received request; faultMessage is the WSDL message's local name. */
	public static SoapMessage fault(Received request, String faultMessage, XiNode data, boolean dom) throws Throwable {
		SoapEngineConfig engine = (SoapEngineConfig) request.context.getSoapEngineContext().getConfig();
		ISoapServiceConfig service = request.context.getServiceContext().getServiceConfig();
		OperationContext oc = request.context.getOperationContext();
		SmElement element = null;
		SmElement[] faults = service.getOperation(oc.getOperationName()).getErrorClasses();
		for (int i = 0; faults != null && i < faults.length; i++) {
			if (faults[i].getName().equals(faultMessage)) {
				element = faults[i];
			}
		}
		SoapPipeline p = pipeline(SoapPipeline.getOutboundFaultInstance(dom), engine, service);
		try {
			return p.prepareForFaultReply(oc, DispatchContext.newInstance(request.message), new AbstractMessageSource(data),
					null, faultMessage, element);
		} finally {
			p.finish();
		}
	}

	/**
	 * The client decodes a reply or a fault in the operation context of its request. Without one (a reply
	 * read from a file), the host opens an operation context for the operation as prepare does.
	 */
	public static XiNode decode(String folder, String url, String operation, String envelope, OperationContext oc,
			boolean dom) throws Throwable {
		SoapEngineConfig engine = registry(folder, true);
		ISoapServiceConfig service = service(engine, url);
		if (oc == null) {
			SoapEngineContext ec = new SoapEngineContext(engine);
			ServiceContext sc = ec.getServiceContext(ec.createServiceContext(service, false));
			oc = sc.getOperationContext(sc.createOperationContext(operation(service, url, operation).getOperationBindingConfig()));
		}
		SoapMessage msg = message(envelope, dom);
		msg.setTransportContext(new DefaultTransportContext(new DefaultTransportUri(url), null));
		boolean fault = com.tibco.xml.soap.helpers.SoapMessageHelper.isFault(msg);
		SoapPipeline p = fault ? SoapPipeline.getInboundFaultInstance(dom) : SoapPipeline.getInboundInstance(dom);
		AbstractMessageSink sink = new AbstractMessageSink();
		p.setDataConsumer(sink);
		pipeline(p, engine, service);
		try {
			p.process(msg, oc);
		} finally {
			p.finish();
		}
		return sink.getAbstractMessage();
	}

	/** A received message: a SoapMessage4DOM for the DOM pipelines, else a DefaultSoapMessage. */
	public static SoapMessage message(String envelope, boolean dom) throws Throwable {
		if (dom) {
			return SoapMessageUtils.parseHeldSoapMessageFromString(envelope);
		}
		return new DefaultSoapMessage(data(envelope));
	}

	public static String text(SoapMessage msg) throws Throwable {
		return ContextUtils.getSoapMessageAsString(msg);
	}

	private static void print(SoapMessage msg) throws Throwable {
		out.println(text(msg));
	}

	/** A data file as a document. */
	public static XiNode parse(String file) throws Throwable {
		InputStream in = new FileInputStream(file);
		try {
			InputSource src = new InputSource(in);
			src.setSystemId(new File(file).toURI().toString());
			return XiParserFactory.newInstance().parse(src);
		} finally {
			in.close();
		}
	}

	/** Business XML given as text, as a document. */
	public static XiNode data(String xml) {
		return XiParserFactory.newInstance().parse(new InputSource(new java.io.StringReader(xml)));
	}

	static String read(String file) throws Throwable {
		return new String(java.nio.file.Files.readAllBytes(new File(file).toPath()), "UTF-8");
	}
}
