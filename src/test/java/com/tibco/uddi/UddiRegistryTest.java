/*
 * Tests a UDDI registry client by starting a local registry with one publisher account, pointing a
 * UDDI4JFacade at its inquiry and publish URLs, and adding that facade to the shared
 * UDDI4JFacadeContainer. Tests save businesses, services and bindings, read them back through both
 * the facade and the container, and check null results, caching, WSDL-based publishing and the
 * registry's error codes. The registry, facade and container are static and shared by every test.
 * Each test that saves a business deletes it again, so later name searches such as "Acme" or
 * "Beta" do not find leftovers.
 */
package com.tibco.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.uddi4j.UDDIException;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.binding.AccessPoint;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.service.BusinessServices;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.util.KeyedReference;

import com.tibco.spin.config.IBindingConfig;

import registry.Registry;

/**
 * UDDI inquiry and publishing through UDDI4JFacade, its container and the SOAP/HTTP
 * transport, against the registry stand-in on a free localhost port.
 */
public class UddiRegistryTest {

	/**
	 * Shared by all tests; the registry is started once before any test and stopped after the
	 * last.
	 */
	private static Registry registry;
	private static UDDI4JFacade facade;
	private static UDDI4JFacadeContainer container;

	@BeforeClass
	public static void start() throws Exception {
		// The user name and password given here are the ones token() logs in with; any other pair
		// is refused, as registryErrorsArriveAsUddiExceptions checks.
		registry = new Registry(0, "alice", "secret");
		facade = new UDDI4JFacade();
		facade.initialize(registry.getInquiryURL(), registry.getPublishURL());
		// The container comes from getInstance and is given this facade; the container calls below
		// identify the registry by its inquiry or publish URL.
		container = UDDI4JFacadeContainer.getInstance();
		container.addUDDI4JFacade(facade);
	}

	@AfterClass
	public static void stop() {
		registry.stop();
	}

	/**
	 * Gets an auth token through the container for the publish URL, using the account the registry
	 * was started with.
	 */
	private static String token() throws Exception {
		return container.get_authToken(registry.getPublishURL(), "alice", "secret").getAuthInfoString();
	}

	/** Saves a business holding one service with one binding template; returns the business key. */
	private static String saveAcme(String token) throws Exception {
		// The empty key strings mark new entities. The saved business is read back from the
		// save_business result, so its registry-assigned key is the one returned. The access point
		// URL is only stored and compared as text.
		BindingTemplate t = new BindingTemplate("", null, new AccessPoint("http://localhost:9/quotes", "http"));
		BindingTemplates ts = new BindingTemplates();
		ts.add(t);
		BusinessService s = new BusinessService("", "Quotes", ts);
		BusinessServices ss = new BusinessServices();
		ss.add(s);
		BusinessEntity b = new BusinessEntity("", "Acme Trading");
		b.setBusinessServices(ss);
		// The result's first entity is the saved business, which carries the key the registry
		// assigned.
		return ((BusinessEntity) facade.save_business(token, b).getBusinessEntityVector().get(0)).getBusinessKey();
	}

	@Test
	public void inquiryFindsBusinessServiceAndBindingByNameAndKey() throws Exception {
		String token = token();
		String key = saveAcme(token);
		// The finally block deletes the business even when an assertion fails. Otherwise a later
		// "Acme" search, such as the zero-count check in cachedLookupSurvivesRegistryChange, would
		// find it.
		try {
			// prefix, any case
			assertEquals(key, facade.findBusinessList("acme").getBusinessInfos().get(0).getBusinessKey());
			// The search matches case-insensitively and "%" spans the "Tr", so "ACME%ading"
			// matches only "Acme Trading" and exactly one result is expected.
			assertEquals(1, container.findBusinessInfos(registry.getInquiryURL(), "ACME%ading").size());
			assertEquals(key, container.findBusiness(registry.getInquiryURL(), "Acme Trading").getBusinessKey());

			ServiceInfo service = facade.findServiceForBusiness("Acme Trading", "Quotes");
			assertEquals("Quotes", ((BusinessService) facade.getServiceDetail(service.getServiceKey())
					.getBusinessServiceVector().get(0)).getDefaultNameString());
			// The container returns a raw Iterator; its first element is the single template saved
			// by saveAcme.
			Iterator templates = container.getBindingTemplates(registry.getInquiryURL(), "Acme Trading", "Quotes");
			BindingTemplate t = (BindingTemplate) templates.next();
			assertEquals("http://localhost:9/quotes", t.getAccessPoint().getText());
			// The binding detail names the service key found above, which ties the template to
			// that service.
			assertEquals(service.getServiceKey(), ((BindingTemplate) facade.getBindingDetail(t.getBindingKey())
					.getBindingTemplateVector().get(0)).getServiceKey());
			assertEquals(key, ((BusinessEntity) facade.getBusinessDetail("Acme Trading").getBusinessEntityVector()
					.get(0)).getBusinessKey());
		} finally {
			facade.delete_business(token, key);
		}
	}

	@Test
	public void unknownBusinessNameGivesNull() throws Exception {
		// An unknown business name gives null from each of these lookups, not an empty result.
		assertNull(facade.getBusinessDetail("Nobody Inc"));
		assertNull(facade.getServiceInfosForBusiness("Nobody Inc"));
		assertNull(facade.findServiceForBusiness("Nobody Inc", "Quotes"));
		assertNull(facade.findServicesForBusiness("Nobody Inc"));
	}

	@Test
	public void cachedLookupSurvivesRegistryChange() throws Exception {
		String token = token();
		String key = saveAcme(token);
		// Once the cache is enabled, the first findBusiness call records the business. After the
		// delete, findBusiness still returns the old key even though findBusinessList already
		// reports no match.
		facade.enableCache();
		try {
			assertEquals(key, facade.findBusiness("Acme Trading").getBusinessKey());
			facade.delete_business(token, key);
			assertTrue(facade.findBusinessList("Acme").getBusinessInfos().size() == 0);
			assertEquals(key, facade.findBusiness("Acme Trading").getBusinessKey());
		} finally {
			// Caching is turned off in finally so that later tests read live registry data.
			facade.disableCache();
		}
	}

	@Test
	public void publishServiceFromWsdlThenFindAndDelete() throws Exception {
		// The WSDL declares only a target namespace. The test expects that namespace to appear on
		// both tModels that publishService creates.
		File wsdl = File.createTempFile("quote", ".wsdl");
		wsdl.deleteOnExit();
		Files.write(wsdl.toPath(), ("<definitions xmlns='http://schemas.xmlsoap.org/wsdl/'"
				+ " targetNamespace='urn:example:quote'/>").getBytes("UTF-8"));
		String token = token();
		String key = ((BusinessEntity) facade.save_business(token, new BusinessEntity("", "Beta Ltd"))
				.getBusinessEntityVector().get(0)).getBusinessKey();

		facade.publishService(null, token, key, "StockQuote", "quotes", null, wsdl.toURI().toString(),
				"QuoteBinding", "QuotePortType", IBindingConfig.SOAP_HTTP_TRANSPORT, "http://localhost:8/stock", wsdl.toURI().toString());

		assertNotNull(facade.findServiceForBusiness("Beta Ltd", "StockQuote"));
		BindingTemplate t = (BindingTemplate) facade.getBindingTemplates("Beta Ltd", "StockQuote").next();
		assertEquals("http://localhost:8/stock", t.getAccessPoint().getText());
		Vector refs = t.getTModelInstanceDetails().getTModelInstanceInfoVector();
		// The template refers to two tModels: the portType first, then the binding. The kinds
		// array follows that order.
		assertEquals(2, refs.size());
		String[] kinds = { "portType", "binding" };
		for (int i = 0; i < 2; i++) {
			String tKey = ((org.uddi4j.datatype.binding.TModelInstanceInfo) refs.get(i)).getTModelKey();
			TModel tm = (TModel) facade.getTModel(tKey).getTModelVector().get(0);
			assertEquals(kinds[i], reference(tm, "WSDL entity type"));
			assertEquals("urn:example:quote", reference(tm, "XML namespace"));
		}

		facade.delete_business(token, key);
		assertEquals(0, facade.findBusinessList("Beta").getBusinessInfos().size());
	}

	/**
	 * Returns the value of the first keyed reference in the tModel's category bag whose key name
	 * matches, or null when there is none. A null then fails the assertEquals in the caller.
	 */
	private static String reference(TModel tm, String keyName) {
		Vector v = tm.getCategoryBag().getKeyedReferenceVector();
		for (int i = 0; i < v.size(); i++) {
			KeyedReference r = (KeyedReference) v.get(i);
			if (keyName.equals(r.getKeyName())) {
				return r.getKeyValue();
			}
		}
		return null;
	}

	@Test
	public void registryErrorsArriveAsUddiExceptions() throws Exception {
		// Each refusal arrives as a UDDIException, and its disposition report carries the
		// registry's error code.
		try {
			facade.get_authToken("alice", "wrong");
			fail("a wrong password must be refused");
		} catch (UDDIException e) {
			assertEquals("E_unknownUser", e.getDispositionReport().getErrCode());
		}
		try {
			facade.save_business("not-a-token", new BusinessEntity("", "Gamma"));
			fail("an unknown auth token must be refused");
		} catch (UDDIException e) {
			assertEquals("E_authTokenRequired", e.getDispositionReport().getErrCode());
		}
		// The echo WSDL is read from the test classpath as a URL string.
		String wsdl = getClass().getResource("/wsdl/publish/echo.wsdl").toString();
		try {
			facade.publishService(null, token(), "no-such-business", "Echo", "echo", null, wsdl, "EchoBinding",
					"EchoPortType", IBindingConfig.SOAP_HTTP_TRANSPORT, "http://localhost:8/echo", wsdl);
			fail("a service of an unknown business must be refused");
		} catch (UDDIException e) {
			assertEquals("E_invalidKeyPassed", e.getDispositionReport().getErrCode());
		}
		// Checks that the save refused for the unknown token left no "Gamma" business behind.
		assertFalse(facade.findBusinessList("Gamma").getBusinessInfos().size() > 0);
	}
}
