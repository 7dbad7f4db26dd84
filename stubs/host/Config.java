/*
 * Host stand-in, configuration part: what the integration engine does with the plug-in's service
 * configuration (a project folder of WSDL/XSD files -> service configs in the registry, operation schemas,
 * WSDL lookups, the binding configuration of an activity).
 */
package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.InputSource;

import com.tibco.spin.config.IBindingConfig;
import com.tibco.spin.config.IMessageBindingConfig;
import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.ISoapBindingConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.impl.ServiceImplementationConfig;
import com.tibco.spin.config.impl.SoapEngineConfig;
import com.tibco.spin.config.impl.SoapMultipleOpCommonConfig;
import com.tibco.spin.config.impl.SoapMultipleOpRequestConfig;
import com.tibco.spin.config.impl.XiHttpBindingConfig;
import com.tibco.spin.config.impl.XiJmsBindingConfig;
import com.tibco.spin.share.FileSystemTnsCache;
import com.tibco.spin.utils.ConfigUtils;
import com.tibco.spin.utils.TNSCacheUtils;
import com.tibco.spin.wsdl.BindingOperation;
import com.tibco.spin.wsdl.WsdlHelper;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.schema.SmAttribute;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;
import com.tibco.xml.schema.SmType;
import com.tibco.xml.schema.SmWildcard;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsPort;
import com.tibco.xml.ws.wsdl.WsService;
import com.tibco.xml.ws.wsdl.WsWsdl;

/**
 * Usage:
 * <pre>
 * host.Config services FOLDER [client]                 every port of every WSDL under FOLDER, configured
 *                                                      and registered; prints address, operations, SOAP
 *                                                      action, style and use, then each URL's registry entry
 * host.Config schemas FOLDER {ns}Service Port operation   input, output and fault schemas of one operation
 * host.Config lookups FOLDER file.wsdl location        WsdlHelper: service at the location, its operations,
 *                                                      SOAP actions and endpoint URLs
 * host.Config activity FOLDER activity.xml http|jms [client]   binding configuration of one activity
 * </pre>
 */
public class Config {
	private static final PrintStream out = System.out;

	public static void main(String[] args) throws Throwable {
		if (args.length < 2) {
			usage();
		}
		if (!new File(args[1]).isDirectory()) {
			System.err.println("no such folder: " + args[1]);
			System.exit(2);
		}
		FileSystemTnsCache agent = agent(args[1]);
		if ("services".equals(args[0])) {
			services(agent, args[1], args.length > 2 && "client".equals(args[2]));
		} else if ("schemas".equals(args[0]) && args.length == 5) {
			schemas(agent, ExpandedName.makeName(namespace(args[2]), localName(args[2])), args[3], args[4]);
		} else if ("lookups".equals(args[0]) && args.length == 4) {
			lookups((WsWsdl) TNSCacheUtils.getDocumentForLocation(agent, args[2]), args[3]);
		} else if ("activity".equals(args[0]) && args.length >= 4) {
			activity(agent, new File(args[2]), "jms".equals(args[3]), !(args.length > 4 && "client".equals(args[4])));
		} else {
			usage();
		}
	}

	private static void usage() {
		System.err.println("usage: host.Config services FOLDER [client] | schemas FOLDER {ns}Service Port operation"
				+ " | lookups FOLDER file.wsdl location | activity FOLDER activity.xml http|jms [client]");
		System.exit(2);
	}

	/** The repository agent over a project folder, with this host's resolver handed on. */
	public static FileSystemTnsCache agent(String folder) throws Exception {
		FileSystemTnsCache agent = new FileSystemTnsCache(folder);
		agent.setResourceResolver(new ConfigResolver(new File(folder)));
		return agent;
	}

	/** One service configuration per port of every WSDL in the folder, registered in the given registry. */
	public static List configure(FileSystemTnsCache agent, SoapEngineConfig engine, String folder, boolean client) throws Throwable {
		List configs = new ArrayList();
		for (Iterator w = wsdlFiles(new File(folder)).iterator(); w.hasNext();) {
			WsWsdl wsdl = (WsWsdl) TNSCacheUtils.getDocumentForLocation(agent, (String) w.next());
			for (Iterator s = wsdl.getServices(); s.hasNext();) {
				WsService service = (WsService) s.next();
				for (Iterator p = service.getPorts(); p.hasNext();) {
					WsPort port = (WsPort) p.next();
					ISoapServiceConfig config = client
							? new SoapMultipleOpRequestConfig(service.getName(), port.getLocalName(), agent, wsdl)
							: new SoapMultipleOpCommonConfig(service.getName(), port.getLocalName(), agent, null, null);
					ServiceImplementationConfig impl = new ServiceImplementationConfig(new File(folder).getName(), engine, agent);
					impl.setService(service.getName().getLocalName(), port.getLocalName(), 100);
					for (Iterator o = config.getOperations(); o.hasNext();) {
						String op = ((IOperationConfig) o.next()).getOperationName();
						impl.addOperation(op, op, port.getLocalName() + "/" + op, 0);
					}
					engine.addService(config, impl);
					configs.add(config);
				}
			}
		}
		return configs;
	}

	private static void services(FileSystemTnsCache agent, String folder, boolean client) throws Throwable {
		SoapEngineConfig engine = SoapEngineConfig.getDefaultInstance(folder, agent);
		List configs = configure(agent, engine, folder, client);
		for (Iterator it = configs.iterator(); it.hasNext();) {
			ISoapServiceConfig config = (ISoapServiceConfig) it.next();
			IBindingConfig binding = config.getBindingConfig();
			out.println("service " + config.getName() + " port " + config.getAddress().getName());
			out.println("  address " + config.getAddress().getServiceType() + " " + config.getAddress().getLocation());
			out.println("  " + config.getSOAPVersion() + ", transport " + ConfigUtils.getTransportIdentification(binding.getTransportType()));
			for (Iterator o = sorted(config.getOperations()).iterator(); o.hasNext();) {
				IOperationConfig op = (IOperationConfig) o.next();
				IOperationBindingConfig ob = op.getOperationBindingConfig();
				out.println("  operation " + op.getOperationName() + ": soapAction=\"" + ob.getSoapAction() + "\" style="
						+ ISoapBindingConfig.STYLES[ob.getSoapBinding().getStyle()] + " use=" + use(ob)
						+ " impl=" + engine.getServiceImplementation(config).getOperationImplResourcePath(op.getOperationName()));
			}
		}
		for (Iterator it = configs.iterator(); it.hasNext();) {
			String url = ((ISoapServiceConfig) it.next()).getAddress().getLocation();
			out.println("registry " + url + " -> " + names(engine.getServices(url)));
		}
	}

	private static String use(IOperationBindingConfig ob) {
		IMessageBindingConfig[] in = ob.getMessages(WsMessageKind.INPUT);
		if (in.length == 0 || in[0].getBodyBinding() == null) {
			return "none";
		}
		return in[0].getBodyBinding().getBodyAttributes().isEncoded() ? "encoded" : "literal";
	}

	private static void schemas(FileSystemTnsCache agent, ExpandedName service, String port, String operation) {
		IOperationConfig op = new SoapMultipleOpCommonConfig(service, port, agent, null, null).getOperation(operation);
		if (op == null) {
			throw new IllegalArgumentException("No operation " + operation + " at " + service + " " + port);
		}
		out.println("input:");
		print(op.getInputClass(), "  ");
		out.println("output:");
		print(op.getOutputClass(), "  ");
		SmElement[] faults = op.getErrorClasses();
		for (int i = 0; faults != null && i < faults.length; i++) {
			out.println("fault " + i + ":");
			print(faults[i], "  ");
		}
	}

	/** Prints an element and its content model as an indented tree. */
	public static void print(SmElement element, String indent) {
		if (element == null) {
			out.println(indent + "(none)");
			return;
		}
		print(element, 1, 1, indent, new ArrayList());
	}

	private static void print(SmElement element, int min, int max, String indent, List seen) {
		SmType type = element.getType();
		String typeName = type == null ? "?" : type.getExpandedName() == null ? "(anonymous)" : type.getExpandedName().toString();
		out.println(indent + "element " + element.getExpandedName() + " : " + typeName + occurs(min, max)
				+ (element.isNillable() ? " nillable" : ""));
		if (type == null || seen.contains(type)) {
			return;
		}
		seen.add(type);
		if (type.getAttributeModel() != null) {
			for (Iterator it = type.getAttributeModel().getParticles(); it.hasNext();) {
				SmParticleTerm a = ((SmParticle) it.next()).getTerm();
				if (a instanceof SmAttribute) {
					out.println(indent + "  @" + a.getExpandedName());
				}
			}
		}
		if (type.getContentModel() != null) {
			print(type.getContentModel(), indent + "  ", seen);
		}
		seen.remove(type);
	}

	private static void print(SmModelGroup group, String indent, List seen) {
		for (Iterator it = group.getParticles(); it.hasNext();) {
			SmParticle p = (SmParticle) it.next();
			SmParticleTerm term = p.getTerm();
			if (term instanceof SmElement) {
				print((SmElement) term, p.getMinOccurrence(), p.getMaxOccurrence(), indent, seen);
			} else if (term instanceof SmWildcard) {
				out.println(indent + "any" + occurs(p.getMinOccurrence(), p.getMaxOccurrence()));
			} else if (term instanceof SmModelGroup) {
				out.println(indent + (((SmModelGroup) term).getCompositor() == 1 ? "choice" : "group")
						+ occurs(p.getMinOccurrence(), p.getMaxOccurrence()));
				print((SmModelGroup) term, indent + "  ", seen);
			}
		}
	}

	private static String occurs(int min, int max) {
		return min == 1 && max == 1 ? "" : " [" + min + ".." + (max < 0 || max == Integer.MAX_VALUE ? "*" : String.valueOf(max)) + "]";
	}

	private static void lookups(WsWsdl wsdl, String location) {
		WsdlHelper helper = new WsdlHelper();
		WsService service = helper.getService(wsdl, location);
		if (service == null) {
			out.println("no SOAP 1.1 service at " + location);
			return;
		}
		String name = service.getName().getLocalName();
		out.println("service " + service.getName());
		for (Iterator it = helper.getOperations(wsdl, name).iterator(); it.hasNext();) {
			BindingOperation bo = (BindingOperation) it.next();
			String op = bo.getOperation().getLocalName();
			out.println("  operation " + op + " (binding " + bo.getBinding().getName().getLocalName() + "): soapAction=\""
					+ helper.getSoapAction(wsdl, name, op) + "\" endpoint=" + helper.getEndpointURL(wsdl, name, op));
		}
	}

	/**
	 * Reads an activity's configuration document and builds its binding configuration. Prefixes in the
	 * document ("tns:Service") resolve through the namespaces declared on its root element.
	 */
	public static IBindingConfig activityBinding(FileSystemTnsCache agent, File activity, boolean jms, boolean isService)
			throws Exception {
		XiNode doc;
		InputStream in = new FileInputStream(activity);
		try {
			InputSource src = new InputSource(in);
			src.setSystemId(activity.toURI().toString());
			doc = XiParserFactory.newInstance().parse(src);
		} finally {
			in.close();
		}
		final XiNode config = XiChild.getFirstChild(doc);
		((ConfigResolver) agent.getResourceResolver()).setNamespaceMap(prefix -> config.getNamespaceURIForPrefix(prefix));
		return jms ? new XiJmsBindingConfig(agent, config, isService) : new XiHttpBindingConfig(agent, config, isService);
	}

	private static void activity(FileSystemTnsCache agent, File activity, boolean jms, boolean isService) throws Exception {
		IBindingConfig binding = activityBinding(agent, activity, jms, isService);
		out.println(ConfigUtils.toString(binding).trim());
		for (Iterator it = binding.getPortType().getOperations(); it.hasNext();) {
			String name = ((com.tibco.xml.ws.wsdl.WsOperation) it.next()).getLocalName();
			IOperationBindingConfig op = operation(binding, name);
			if (op == null) {
				continue;
			}
			out.println("Operation " + op.getName() + ConfigUtils.toString(op));
			WsMessageKind[] kinds = { WsMessageKind.INPUT, WsMessageKind.OUTPUT, WsMessageKind.FAULT };
			for (int k = 0; k < kinds.length; k++) {
				IMessageBindingConfig[] msgs = op.getMessages(kinds[k]);
				for (int i = 0; i < msgs.length; i++) {
					out.println("Message " + kinds[k] + ConfigUtils.toString(msgs[i]).replace("\n", "\n  "));
				}
			}
		}
	}

	/** The binding configuration of one operation, from an HTTP or JMS binding configuration. */
	public static IOperationBindingConfig operation(IBindingConfig binding, String name) {
		return binding instanceof XiJmsBindingConfig ? ((XiJmsBindingConfig) binding).getOperation(name)
				: ((XiHttpBindingConfig) binding).getOperation(name);
	}

	private static List wsdlFiles(File folder) {
		List names = new ArrayList();
		String[] files = folder.list();
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].endsWith(".wsdl")) {
				names.add(files[i]);
			}
		}
		return names;
	}

	private static List sorted(Iterator configs) {
		List list = new ArrayList();
		while (configs.hasNext()) {
			list.add(configs.next());
		}
		list.sort((a, b) -> ((IOperationConfig) a).getOperationName().compareTo(((IOperationConfig) b).getOperationName()));
		return list;
	}

	private static String names(List services) {
		if (services == null) {
			return "(none)";
		}
		List names = new ArrayList();
		for (Iterator it = services.iterator(); it.hasNext();) {
			ISoapServiceConfig s = (ISoapServiceConfig) it.next();
			names.add(s.getName().getLocalName() + "/" + s.getAddress().getName());
		}
		return names.toString();
	}

	private static String namespace(String qname) {
		return qname.startsWith("{") ? qname.substring(1, qname.indexOf('}')) : "";
	}

	private static String localName(String qname) {
		return qname.startsWith("{") ? qname.substring(qname.indexOf('}') + 1) : qname;
	}
}
