/*
 * Generates concrete WSDL with MultiOpWsdlBuilder from test resource folders and checks the result
 * with wsdl4j. publish resolves a folder on the class path, wraps it in a FileSystemTnsCache with
 * a ConfigResolver, and configures one port of one service. It applies the builder policies and
 * the optional address override, then parses the generated text with the folder as base so
 * relative imports resolve. The first test compares the embedded output, operation by operation,
 * with the orders WSDL loaded once in load. The second checks an imported port type, a rewritten
 * address and SOAP 1.2 only binding elements.
 */
package com.tibco.spin.wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.impl.SoapMultipleOpCommonConfig;
import com.tibco.spin.share.FileSystemTnsCache;
import com.tibco.xml.data.primitive.ExpandedName;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.wsdl.extensions.soap12.SOAP12Body;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

import host.ConfigResolver;

/**
 * The concrete WSDL MultiOpWsdlBuilder writes for a configured service, read back with wsdl4j and
 * compared with the source WSDL (config/project/orders.wsdl; wsdl/publish/echo.wsdl has a documented
 * port type and an address without a port).
 */
public class ConcreteWsdlTest {
	/**
	 * Name of the service in the source orders WSDL; the published copy places the service under
	 * TNS.
	 */
	private static final ExpandedName ORDERS = ExpandedName.makeName("urn:example:orders", "OrdersService");
	/**
	 * Target namespace handed to the builder. Generated bindings, copied messages and services are
	 * expected under it.
	 */
	private static final String TNS = "urn:example:published";
	private static Definition source;

	@BeforeClass
	public static void load() throws Exception {
		// Loaded once per class; the embedded test compares its bindings against this definition.
		source = reader().readWSDL(ConcreteWsdlTest.class.getResource("/config/project/orders.wsdl").toURI().toString());
	}

	private static WSDLReader reader() throws Exception {
		WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
		// With verbose off, wsdl4j does not print a status line for each document it reads.
		reader.setFeature("javax.wsdl.verbose", false);
		return reader;
	}

	/** Builds the WSDL of a port with the policies given, and reads it back next to its source. */
	private static Definition publish(String resource, ExpandedName service, String port, String overrideUri, int... policies)
			throws Exception {
		File folder = new File(ConcreteWsdlTest.class.getResource(resource).toURI());
		FileSystemTnsCache agent = new FileSystemTnsCache(folder.getPath());
		agent.setResourceResolver(new ConfigResolver(folder));
		ISoapServiceConfig config = new SoapMultipleOpCommonConfig(service, port, agent, null, null);
		MultiOpWsdlBuilder builder = new MultiOpWsdlBuilder("Published", TNS, config, agent, "Published.wsdl", false);
		// Each given policy constant is set in turn. The varargs let a call pass one or several.
		for (int p : policies) {
			builder.setPolicy(p);
		}
		builder.setOverRideURIForPort(overrideUri);
		String text = builder.buildAndWrite();
		// The first argument only serves as base URI for resolving relative imports such as
		// echo.wsdl in the same folder. The document itself is the generated text, not a file.
		return reader().readWSDL(new File(folder, "published.wsdl").toURI().toString(), new InputSource(new StringReader(text)));
	}

	/**
	 * Returns the first element of the requested class, or null. Callers cast and dereference it,
	 * so a missing element fails the test with a NullPointerException.
	 */
	private static ExtensibilityElement ext(List elements, Class type) {
		for (Iterator it = elements.iterator(); it.hasNext();) {
			Object e = it.next();
			if (type.isInstance(e)) {
				return (ExtensibilityElement) e;
			}
		}
		return null;
	}

	/** name -> "part:element|type" of the messages of an operation (input, output, faults). */
	private static Map messages(Operation op) {
		// Input is always read, output only when present, and each fault's message is added after
		// them.
		List list = new ArrayList();
		list.add(op.getInput().getMessage());
		if (op.getOutput() != null) {
			list.add(op.getOutput().getMessage());
		}
		for (Iterator f = op.getFaults().values().iterator(); f.hasNext();) {
			list.add(((javax.wsdl.Fault) f.next()).getMessage());
		}
		// Keying by local name makes the result ignore the namespace change to TNS and the order
		// of faults. A message M with part p of element {urn:x}e maps to M -> [p:{urn:x}e].
		Map map = new TreeMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Message m = (Message) it.next();
			// An undefined message is a reference wsdl4j found no definition for. This catches
			// messages the builder names but does not write out.
			assertFalse(m.getQName() + " defined", m.isUndefined());
			List parts = new ArrayList();
			// getOrderedParts(null) keeps declaration order, so the comparison is order-sensitive
			// for parts.
			for (Iterator p = m.getOrderedParts(null).iterator(); p.hasNext();) {
				Part part = (Part) p.next();
				// Records the element name when the part has one, otherwise its type name.
				// QName.toString gives the {namespace}local form.
				parts.add(part.getName() + ":" + (part.getElementName() != null ? part.getElementName() : part.getTypeName()));
			}
			map.put(m.getQName().getLocalPart(), parts);
		}
		return map;
	}

	@Test
	public void embeddedWsdlMatchesItsSourceService() throws Exception {
		Definition wsdl = publish("/config/project", ORDERS, "OrdersHttpPort", null, MultiOpWsdlBuilder.POLICY_EMBED_WSDL,
				MultiOpWsdlBuilder.POLICY_EMBED_SCHEMA);
		// Embedding both WSDL and schema must leave the definitions without any import.
		assertTrue("all inline, nothing imported", wsdl.getImports().isEmpty());
		// The embedded schema becomes the single extensibility element under types.
		assertEquals(1, wsdl.getTypes().getExtensibilityElements().size());

		Port port = wsdl.getService(new QName(TNS, "OrdersService")).getPort("OrdersHttpPort");
		assertEquals("http://localhost:8080/services/orders", ((SOAPAddress) ext(port.getExtensibilityElements(), SOAPAddress.class)).getLocationURI());
		Binding binding = port.getBinding();
		Binding sourceBinding = source.getBinding(new QName("urn:example:orders", "OrdersHttpBinding"));
		assertEquals(new QName(TNS, "OrdersHttpBinding"), binding.getQName());
		assertEquals(new QName(TNS, "OrdersPortType"), binding.getPortType().getQName());
		// The loop below only looks up source operations in the published binding; this count
		// rules out extra operations there.
		assertEquals(2, binding.getBindingOperations().size());
		for (Iterator it = sourceBinding.getBindingOperations().iterator(); it.hasNext();) {
			BindingOperation expected = (BindingOperation) it.next();
			// Null input and output names make wsdl4j match on the operation name alone.
			BindingOperation actual = binding.getBindingOperation(expected.getName(), null, null);
			assertNotNull(expected.getName(), actual);
			// The binding's input/output names pair it with the port type's operation.
			assertFalse(expected.getName(), actual.getOperation().isUndefined());
			assertEquals(((SOAPOperation) ext(expected.getExtensibilityElements(), SOAPOperation.class)).getSoapActionURI(),
					((SOAPOperation) ext(actual.getExtensibilityElements(), SOAPOperation.class)).getSoapActionURI());
			// Same message names and part references on both sides, with the namespace of the
			// messages ignored.
			assertEquals(messages(expected.getOperation()), messages(actual.getOperation()));
		}
		// The header's message is copied into the target namespace along with the operation's messages.
		SOAPHeader header = (SOAPHeader) ext(binding.getBindingOperation("place", null, null).getBindingInput().getExtensibilityElements(), SOAPHeader.class);
		// The header message is referenced in TNS and must resolve to a defined message, not a
		// dangling name.
		assertEquals(new QName(TNS, "AuthHeader"), header.getMessage());
		assertEquals("auth", header.getPart());
		assertFalse(wsdl.getMessage(header.getMessage()).isUndefined());
	}

	@Test
	public void importedDocumentedPortTypeWithOverrideUriAndSoap12Flag() throws Exception {
		Definition wsdl = publish("/wsdl/publish", ExpandedName.makeName("urn:example:echo", "EchoService"), "EchoPort",
				"http://example.net:9090", MultiOpWsdlBuilder.POLICY_USE_SOAP12);
		// Without embed policies, the echo WSDL stays an import under its own namespace,
		// referenced by its relative file name.
		assertEquals("echo.wsdl", ((javax.wsdl.Import) ((List) wsdl.getImports().get("urn:example:echo")).get(0)).getLocationURI());

		Port port = wsdl.getService(new QName(TNS, "EchoService")).getPort("EchoPort");
		// The override replaces host and port; scheme and path stay.
		assertEquals("http://example.net:9090/services/echo",
				((SOAP12Address) ext(port.getExtensibilityElements(), SOAP12Address.class)).getLocationURI());
		Binding binding = port.getBinding();
		// The port type keeps its source namespace because it is imported. The isUndefined check
		// below shows the import was resolved.
		assertEquals(new QName("urn:example:echo", "EchoPortType"), binding.getPortType().getQName());
		assertFalse(binding.getPortType().isUndefined());
		assertEquals("rpc", ((SOAP12Binding) ext(binding.getExtensibilityElements(), SOAP12Binding.class)).getStyle());
		BindingOperation echo = binding.getBindingOperation("echo", null, null);
		assertFalse(echo.getOperation().isUndefined());
		// SOAP 1.2 operation element carrying the source operation's action, with no SOAP 1.1
		// counterpart expected.
		assertEquals("urn:example:echo#echo", ((SOAP12Operation) ext(echo.getExtensibilityElements(), SOAP12Operation.class)).getSoapActionURI());
		SOAP12Body body = (SOAP12Body) ext(echo.getBindingOutput().getExtensibilityElements(), SOAP12Body.class);
		assertEquals("literal", body.getUse());
		assertEquals("urn:example:echo", body.getNamespaceURI());
		assertNo11(binding.getExtensibilityElements());
		assertNo11(echo.getExtensibilityElements());
		assertNo11(port.getExtensibilityElements());
	}

	private static void assertNo11(List elements) {
		for (Iterator it = elements.iterator(); it.hasNext();) {
			// Fails on any extensibility element in the WSDL SOAP 1.1 binding namespace, so the
			// SOAP 1.2 policy must replace the 1.1 elements rather than add to them.
			assertFalse("no SOAP 1.1 element", "http://schemas.xmlsoap.org/wsdl/soap/".equals(((ExtensibilityElement) it.next()).getElementType().getNamespaceURI()));
		}
	}
}
