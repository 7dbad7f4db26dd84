/*
 * Tests SoapEngineConfig as a registry of service configurations keyed by address. The first test
 * builds a document-literal SOAP 1.1 service and an rpc-encoded SOAP 1.2 one, then registers both
 * with their implementations. It looks them up by URL, removes them and checks what a listener
 * saw. The second test does the same for a JMS port, and the third edits a copy of the WSDL in a
 * temporary folder to check the defaults of a bare operation binding.
 */
package com.tibco.spin.config.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tibco.spin.config.IBindingConfig;
import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.ISoapBindingConfig;
import com.tibco.spin.config.ISoapJmsBindingConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.share.FileSystemTnsCache;
import com.tibco.spin.utils.TNSCacheUtils;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsMessageKind;
import com.tibco.xml.ws.wsdl.WsWsdl;

import com.tibco.spin.config.PartConfigList;
import com.tibco.spin.config.SoapPartConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import host.ConfigResolver;

/**
 * Service configurations built from a folder of WSDL files, registered in a SoapEngineConfig,
 * found by URL and removed.
 */
public class ServiceRegistryTest {
	private static final ExpandedName ORDERS = ExpandedName.makeName("urn:example:orders", "OrdersService");
	private static final ExpandedName CALC = ExpandedName.makeName("urn:example:calc12", "Calc12Service");
	private static String folder;
	/**
	 * Loaded once for the class and used by the first two tests; the third builds its own cache.
	 */
	private static FileSystemTnsCache agent;

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void load() throws Exception {
		folder = new File(ServiceRegistryTest.class.getResource("/config/project").toURI()).getPath();
		agent = new FileSystemTnsCache(folder);
		agent.setResourceResolver(new ConfigResolver(new File(folder)));
	}

	private static IOperationBindingConfig operation(ISoapServiceConfig service, String name) {
		return service.getOperation(name).getOperationBindingConfig();
	}

	/**
	 * True when the first input message's body is bound with use="encoded".
	 */
	private static boolean encodedInput(IOperationBindingConfig op) {
		return op.getMessages(WsMessageKind.INPUT)[0].getBodyBinding().getBodyAttributes().isEncoded();
	}

	@Test
	public void documentLiteralAndRpcEncodedSoap12ServicesAreRegisteredFoundByUrlAndRemoved() throws Throwable {
		SoapEngineConfig engine = SoapEngineConfig.getInstance("registry-test", folder, agent);
		// new String forces an equal but distinct object. This shows the instance is found by the
		// folder's value, not by its identity.
		assertSame(engine, SoapEngineConfig.getInstance("registry-test", new String(folder), agent));
		final List added = new ArrayList();
		final List removed = new ArrayList();
		// Records each notification in the order it arrives, for the checks at the end.
		engine.addServiceRegistryChangeListener(new IServiceRegistryChangeListener() {
			public void newService(ISoapServiceConfig config) {
				added.add(config);
			}
			public void deleteService(ISoapServiceConfig config) {
				removed.add(config);
			}
		});
		engine.setEnabled(true);

		ISoapServiceConfig orders = new SoapMultipleOpCommonConfig(ORDERS, "OrdersHttpPort", agent, null, null);
		// The SOAP 1.2 service is built from a WSDL fetched from the cache by location, through a
		// different constructor than the one used for orders.
		WsWsdl calcWsdl = (WsWsdl) TNSCacheUtils.getDocumentForLocation(agent, "calc12.wsdl");
		ISoapServiceConfig calc = new SoapMultipleOpRequestConfig(CALC, "Calc12Port", agent, calcWsdl);

		assertEquals("SOAP 1.1", orders.getSOAPVersion());
		assertEquals("http://localhost:8080/services/orders", orders.getAddress().getLocation());
		IOperationBindingConfig place = operation(orders, "place");
		assertEquals("urn:example:orders/place", place.getSoapAction());
		assertEquals(ISoapBindingConfig.STYLE_DOCUMENT, place.getSoapBinding().getStyle());
		assertFalse(encodedInput(place));
		assertEquals("urn:example:orders/cancel", operation(orders, "cancel").getSoapAction());

		assertEquals("SOAP 1.2", calc.getSOAPVersion());
		assertEquals(IBindingConfig.SOAP_HTTP_TRANSPORT, calc.getBindingConfig().getTransportType());
		IOperationBindingConfig sum = operation(calc, "sum");
		assertEquals("urn:example:calc12#sum", sum.getSoapAction());
		assertEquals(ISoapBindingConfig.STYLE_RPC, sum.getSoapBinding().getStyle());
		assertTrue(encodedInput(sum));

		ServiceImplementationConfig ordersImpl = new ServiceImplementationConfig("project", engine, agent);
		ordersImpl.addOperation("place", "Place", "/Processes/Place", 0);
		engine.addService(orders, ordersImpl);
		engine.addService(calc, new ServiceImplementationConfig("project", engine, agent));

		// getServices returns the list of services at an address. An address never registered
		// gives null, while one whose services have all been removed gives an empty list, as
		// checked below.
		assertEquals(Collections.singletonList(orders), engine.getServices("http://localhost:8080/services/orders"));
		assertEquals(Collections.singletonList(calc), engine.getServices("http://localhost:8080/services/calc12"));
		// The path comes from the addOperation call made on ordersImpl before it was registered.
		assertEquals("/Processes/Place", engine.getServiceImplementation(orders).getOperationImplResourcePath("place"));
		assertNull(engine.getServices("http://localhost:8080/services/unknown"));

		engine.removeService(orders);
		assertTrue(engine.getServices("http://localhost:8080/services/orders").isEmpty());
		// Removing a service also drops its implementation, and leaves the other address
		// untouched.
		assertNull(engine.getServiceImplementation(orders));
		assertEquals(Collections.singletonList(calc), engine.getServices("http://localhost:8080/services/calc12"));
		engine.removeService(calc);
		assertTrue(engine.getServices("http://localhost:8080/services/calc12").isEmpty());
		// a listener added before the registry is enabled is told of every change
		assertEquals(Arrays.asList(new Object[] { orders, calc }), added);
		assertEquals(Arrays.asList(new Object[] { orders, calc }), removed);
	}

	@Test
	public void jmsPortIsRegisteredUnderItsDestination() throws Throwable {
		// This test never enables the engine, yet addService still makes the port findable by its
		// address.
		SoapEngineConfig engine = SoapEngineConfig.getInstance("registry-test-jms", folder, agent);
		ISoapServiceConfig orders = new SoapMultipleOpCommonConfig(ORDERS, "OrdersJmsPort", agent, null, null);
		IBindingConfig binding = orders.getBindingConfig();
		assertEquals(IBindingConfig.SOAP_JMS_TRANSPORT, binding.getTransportType());
		assertTrue(binding.getSoapBinding() instanceof ISoapJmsBindingConfig);
		assertEquals("place", operation(orders, "place").getSoapAction());

		engine.addService(orders, new ServiceImplementationConfig("project", engine, agent));
		// The JMS address is read after registration; its destination forms the jms:queue: URI
		// under which the service is found.
		assertEquals("jms:queue:orders.queue", orders.getAddress().getLocation());
		assertEquals(Collections.singletonList(orders), engine.getServices("jms:queue:orders.queue"));
		engine.removeService(orders);
		assertTrue(engine.getServices("jms:queue:orders.queue").isEmpty());
	}

	@Test
	public void operationBoundWithoutSoapOperationOrSoapBodyHasNoActionAndLiteralParts() throws Throwable {
		File dir = tmp.newFolder();
		// The regex removes cancel's soapAction and its soap:body together, leaving a bare input,
		// and \s* lets any whitespace stand between them. If the fixture text stops matching,
		// replaceFirst copies the WSDL unchanged and the null assertions below fail.
		String wsdl = new String(Files.readAllBytes(new File(folder, "orders.wsdl").toPath()), "UTF-8")
				.replaceFirst("<soap:operation soapAction=\"urn:example:orders/cancel\"/>\\s*<wsdl:input><soap:body use=\"literal\"/></wsdl:input>", "<wsdl:input/>");
		Files.write(new File(dir, "orders.wsdl").toPath(), wsdl.getBytes("UTF-8"));
		// A separate cache over the temporary folder, which holds only the edited orders.wsdl, so
		// the shared cache never sees the change.
		FileSystemTnsCache bare = new FileSystemTnsCache(dir.getPath());
		bare.setResourceResolver(new ConfigResolver(dir));

		ISoapServiceConfig orders = new SoapMultipleOpCommonConfig(ORDERS, "OrdersHttpPort", bare, null, null);
		SingleOperationSpecificConfiguration cancel = (SingleOperationSpecificConfiguration) orders.getOperation("cancel");
		// With no soap:operation the action is null, not an empty string.
		assertNull(cancel.getSoapAction());
		PartConfigList parts = cancel.getInputBodyParts();
		assertEquals(1, parts.size());
		// With no soap:body the single part has no namespace.
		assertNull(((SoapPartConfig) parts.get(0)).getNamespace());
	}
}
