/*
 * Host stand-in, WS-Security part: what the integration engine does with requests of a service agent whose
 * operations have security policy associations in the project folder (the plug-in's WS-Security processor,
 * which DOM pipelines add, secures them on the client side and checks, verifies and decrypts them on the
 * service side).
 */
package host;

import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Iterator;

import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.impl.ServiceImplementationConfig;
import com.tibco.spin.config.impl.SoapEngineConfig;
import com.tibco.spin.config.impl.SoapMultipleOpCommonConfig;
import com.tibco.spin.config.impl.SoapMultipleOpRequestConfig;
import com.tibco.spin.share.FileSystemTnsCache;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.spin.soap.processors.SoapPipeline;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.dispatchers.DispatchContext;
import com.tibco.spin.soap.processors.inbound.segregator.AbstractMessageSink;
import com.tibco.spin.soap.processors.outbound.aggregator.AbstractMessageSource;
import com.tibco.spin.utils.ContextUtils;
import com.tibco.spin.utils.ExternalSecurityContextMapper;
import com.tibco.spin.utils.SoapMessageUtils;
import com.tibco.spin.utils.TNSCacheUtils;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiSerializer;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.impl.DefaultSoapMessage;
import com.tibco.xml.soap.impl.transport.DefaultTransportContext;
import com.tibco.xml.soap.impl.transport.DefaultTransportUri;
import com.tibco.xml.ws.wsdl.WsPort;
import com.tibco.xml.ws.wsdl.WsService;
import com.tibco.xml.ws.wsdl.WsWsdl;

/**
 * Usage:
 * <pre>
 * host.Security secure FOLDER WSDL AGENT URL operation DATA.xml [OUT.xml]   the client's request of the
 *                          business XML, built by the outbound DOM pipeline, which secures it with the outbound
 *                          policy of the operation at URL; the envelope is printed or written
 * host.Security verify FOLDER WSDL AGENT URL operation SECURED.xml   the secured request received at URL by the
 *                          inbound DOM pipeline: checked against the inbound policy, verified, decrypted and
 *                          decoded; prints the business XML and the security context, into which the host has
 *                          mapped the transport's propagated security context (com.tibco.security.userinformation),
 *                          when a file USERINFO of that field's XML is given
 * </pre>
 * WSDL is the project path of the WSDL file whose ports the service agent AGENT (its project path, e.g.
 * /Service/Echo.serviceagent) implements. A policy association's subject is the key the processor makes of
 * the agent, the port and the operation (/Service/Echo/EchoPort/echo). Users of the service side come from
 * the file named by -Dcom.tibco.pof.authorization.users (or a JAAS login, see UsersLoginModule).
 */
public class Security {
	private static final PrintStream out = System.out;

	public static void main(String[] args) throws Throwable {
		boolean secure = args.length > 0 && "secure".equals(args[0]);
		if (!((args.length == 7 || args.length == 8) && (secure || "verify".equals(args[0])))) {
			System.err.println("usage: host.Security secure|verify FOLDER WSDL AGENT URL operation FILE [OUT|USERINFO]");
			System.exit(2);
		}
		SoapEngineConfig engine = registry(args[1], args[2], args[3], secure);
		if (secure) {
			String text = SoapMessageUtils.getSoapMessageAsString(request(engine, args[4], args[5], Pipeline.parse(args[6])));
			if (args.length == 8) {
				java.nio.file.Files.write(new File(args[7]).toPath(), text.getBytes("UTF-8"));
			} else {
				out.println(text);
			}
			return;
		}
		String envelope = Pipeline.read(args[6]);
		String action = service(engine, args[4]).getOperation(args[5]).getOperationBindingConfig().getSoapAction();
		AbstractMessageSink sink = new AbstractMessageSink();
		MessageContext ctx = receive(engine, args[4], action, envelope, sink);
		if (args.length == 8) {
			ctx.updatePropagatedSecurityContext(Collections.singletonMap(ExternalSecurityContextMapper.headerKey, Pipeline.read(args[7])));
		}
		XiSerializer.serialize(sink.getAbstractMessage(), out, "UTF-8", true);
		out.println();
		out.println(securityContext(ctx));
		out.flush();
	}

	/**
	 * The engine configuration of one side for a project folder: creating it loads the folder's security
	 * policies; then every port of the WSDL is configured (client side: SoapMultipleOpRequestConfig, service
	 * side: SoapMultipleOpCommonConfig) and registered with the service agent as its implementation.
	 */
	public static SoapEngineConfig registry(String folder, String wsdlPath, String agentPath, boolean client)
			throws Throwable {
		FileSystemTnsCache agent = Config.agent(folder);
		SoapEngineConfig engine = SoapEngineConfig.getInstance(client ? "client" : "service", folder, agent);
		WsWsdl wsdl = (WsWsdl) TNSCacheUtils.getDocumentForLocation(agent, wsdlPath);
		for (Iterator s = wsdl.getServices(); s.hasNext();) {
			WsService service = (WsService) s.next();
			for (Iterator p = service.getPorts(); p.hasNext();) {
				String port = ((WsPort) p.next()).getLocalName();
				ISoapServiceConfig config = client ? new SoapMultipleOpRequestConfig(service.getName(), port, agent, wsdl)
						: (ISoapServiceConfig) new SoapMultipleOpCommonConfig(service.getName(), port, agent, null, null);
				ServiceImplementationConfig impl = new ServiceImplementationConfig(new File(folder).getName(), engine, agent);
				impl.setService(service.getName().getLocalName(), agentPath, 0);
				for (Iterator o = config.getOperations(); o.hasNext();) {
					String op = ((IOperationConfig) o.next()).getOperationName();
					impl.addOperation(op, op, agentPath, 0);
				}
				engine.addService(config, impl);
			}
		}
		return engine;
	}

	/** The client builds a request of an operation from its business data with the outbound DOM pipeline. */
	public static SoapMessage request(SoapEngineConfig engine, String url, String operation, XiNode data) throws Throwable {
		ISoapServiceConfig service = service(engine, url);
		IOperationConfig op = service.getOperation(operation);
		DefaultSoapMessage template = new DefaultSoapMessage();
		template.setTransportContext(new DefaultTransportContext(new DefaultTransportUri(url),
				op.getOperationBindingConfig().getSoapAction()));
		DispatchContext dispatcher = DispatchContext.newInstance(template);
		dispatcher.setService(service);
		dispatcher.setOperation(op.getOperationBindingConfig());
		SoapPipeline p = SoapPipeline.getOutboundInstance(true);
		p.setEngineConfig(engine);
		p.setServiceConfig(service);
		p.setScopedResourceProvider(engine.getResourceProvider());
		p.init();
		try {
			return p.prepare(dispatcher, new AbstractMessageSource(data), null, null).getCurrentMessage().getSoapMessage();
		} finally {
			p.finish();
		}
	}

	/** The service receives envelope text sent to url: the inbound DOM pipeline dispatches and decodes it. */
	public static MessageContext receive(SoapEngineConfig engine, String url, String soapAction, String envelope,
			AbstractMessageSink sink) throws Throwable {
		SoapMessage4DOM msg = SoapMessageUtils.parseHeldSoapMessageFromString(envelope);
		msg.setTransportContext(new DefaultTransportContext(new DefaultTransportUri(url), soapAction));
		SoapPipeline p = SoapPipeline.getInboundInstance(true);
		p.setDataConsumer(sink);
		p.setEngineConfig(engine);
		p.setServiceConfig(service(engine, url));
		p.setScopedResourceProvider(engine.getResourceProvider());
		p.init();
		try {
			return p.process(msg);
		} finally {
			p.finish();
		}
	}

	public static ISoapServiceConfig service(SoapEngineConfig engine, String url) {
		return (ISoapServiceConfig) engine.getServices(url).get(0);
	}

	/** The security context as the engine hands it to a process (ContextUtils), as XML text. */
	public static String securityContext(MessageContext ctx) throws Throwable {
		ctx.getSecurityContext().setValue("EXPOSE_SECURITY_CONTEXT", Boolean.TRUE);
		XiNode doc = XiFactoryFactory.newInstance().createDocument();
		doc.appendElement(ExpandedName.makeName("request"));
		ContextUtils.addSecurityContext(doc, ctx);
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		XiSerializer.serialize(doc, bytes, "UTF-8", true);
		return bytes.toString("UTF-8");
	}
}
