/*
 * Host stand-in, WSDL publishing part: what the integration engine does when it publishes the concrete
 * WSDL of a configured service (com.tibco.spin.wsdl.MultiOpWsdlBuilder over the service configuration).
 */
package host;

import java.io.File;
import java.io.StringReader;
import java.util.Iterator;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import org.xml.sax.InputSource;

import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.impl.SoapMultipleOpCommonConfig;
import com.tibco.spin.share.FileSystemTnsCache;
import com.tibco.spin.wsdl.MultiOpWsdlBuilder;
import com.tibco.xml.data.primitive.ExpandedName;

/**
 * Usage:
 * <pre>
 * host.Wsdl FOLDER {ns}Service Port [option ...]
 *   soap12        setPolicy(POLICY_USE_SOAP12)
 *   embedWsdl     setPolicy(POLICY_EMBED_WSDL): port type and messages copied in
 *   embedSchema   setPolicy(POLICY_EMBED_SCHEMA): schemas inlined
 *   embedJndi     setPolicy(POLICY_EMBED_JNDI): JNDI properties of a JMS port published
 *   override=URI  setOverRideURIForPort (host and port of HTTP addresses)
 *   endpoint=Port addEndpoint with the configuration of another port of the service
 *   tns=URI       target namespace (default: the service's namespace + "/published", so that the
 *                 generated binding does not clash with the source's when the source is imported)
 * </pre>
 * Prints the WSDL, then reads it back with wsdl4j (relative to FOLDER) and reports the service, its ports
 * and bindings on standard error.
 */
public class Wsdl {

	public static void main(String[] args) throws Throwable {
		if (args.length < 3) {
			System.err.println("usage: host.Wsdl FOLDER {ns}Service Port [soap12] [embedWsdl] [embedSchema] [embedJndi]"
					+ " [override=URI] [endpoint=Port] [tns=URI]");
			System.exit(2);
		}
		String text = build(args[0], args[1], args[2], java.util.Arrays.copyOfRange(args, 3, args.length));
		System.out.println(text);
		Definition def = read(text, new File(args[0]));
		for (Iterator s = def.getServices().values().iterator(); s.hasNext();) {
			Service service = (Service) s.next();
			System.err.println("wsdl4j: service " + service.getQName());
			for (Iterator p = service.getPorts().values().iterator(); p.hasNext();) {
				Port port = (Port) p.next();
				Binding binding = port.getBinding();
				System.err.println("wsdl4j:   port " + port.getName() + " binding " + binding.getQName() + " ("
						+ binding.getBindingOperations().size() + " operations, port type "
						+ binding.getPortType().getQName() + (binding.getPortType().isUndefined() ? " undefined" : "") + ")");
				for (Iterator o = binding.getBindingOperations().iterator(); o.hasNext();) {
					BindingOperation bo = (BindingOperation) o.next();
					System.err.println("wsdl4j:     operation " + bo.getName()
							+ (bo.getOperation() == null || bo.getOperation().isUndefined() ? " (not in the port type)" : ""));
				}
			}
		}
	}

	/** Configures the port of the service found in the folder and returns the builder's WSDL text. */
	public static String build(String folder, String serviceName, String port, String[] options) throws Throwable {
		FileSystemTnsCache agent = Config.agent(folder);
		ExpandedName service = ExpandedName.makeName(serviceName.substring(1, serviceName.indexOf('}')),
				serviceName.substring(serviceName.indexOf('}') + 1));
		ISoapServiceConfig config = new SoapMultipleOpCommonConfig(service, port, agent, null, null);
		String tns = service.getNamespaceURI() + "/published";
		for (int i = 0; i < options.length; i++) {
			if (options[i].startsWith("tns=")) {
				tns = options[i].substring(4);
			}
		}
		// A design-time build: locations of imported documents are written relative to a WSDL at the
		// folder's root.
		MultiOpWsdlBuilder builder = new MultiOpWsdlBuilder(service.getLocalName(), tns, config, agent,
				service.getLocalName() + ".wsdl", false);
		for (int i = 0; i < options.length; i++) {
			String o = options[i];
			if ("soap12".equals(o)) {
				builder.setPolicy(MultiOpWsdlBuilder.POLICY_USE_SOAP12);
			} else if ("embedWsdl".equals(o)) {
				builder.setPolicy(MultiOpWsdlBuilder.POLICY_EMBED_WSDL);
			} else if ("embedSchema".equals(o)) {
				builder.setPolicy(MultiOpWsdlBuilder.POLICY_EMBED_SCHEMA);
			} else if ("embedJndi".equals(o)) {
				builder.setPolicy(MultiOpWsdlBuilder.POLICY_EMBED_JNDI);
			} else if (o.startsWith("override=")) {
				builder.setOverRideURIForPort(o.substring(9));
			} else if (o.startsWith("endpoint=")) {
				builder.addEndpoint(new SoapMultipleOpCommonConfig(service, o.substring(9), agent, null, null));
			} else if (!o.startsWith("tns=")) {
				throw new IllegalArgumentException("Unknown option " + o);
			}
		}
		return builder.buildAndWrite();
	}

	/** Reads WSDL text with wsdl4j, imports resolved against the folder. */
	public static Definition read(String text, File folder) throws Exception {
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		reader.setFeature("javax.wsdl.verbose", false);
		InputSource src = new InputSource(new StringReader(text));
		return reader.readWSDL(new File(folder, "generated.wsdl").toURI().toString(), src);
	}
}
