package com.tibco.spin.soap.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.tibco.objectrepo.vfile.VFileStream;
import com.tibco.pof.authorization.AuthorizationDomain;
import com.tibco.spin.config.ISoapEngineConfig;
import com.tibco.spin.config.ISoapServiceConfig;
import com.tibco.spin.config.IServiceImplementationConfig;
import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.share.IRepoAgent;
import com.tibco.spin.soap.domModels.SoapMessage4DOM;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.context.OperationContext;
import com.tibco.spin.soap.processors.context.SecurityContext;
import com.tibco.spin.soap.processors.context.ServiceContext;
import com.tibco.spin.soap.processors.context.SoapEngineContext;
import com.tibco.spin.soap.security.policy.SecurityPolicyAssociationModelBuilder;
import com.tibco.spin.soap.security.policy.SecurityPolicyAttachmentDocument;
import com.tibco.spin.soap.security.policy.SecurityPolicyDocument;
import com.tibco.spin.soap.security.policy.SecurityPolicyModelBuilder;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyAssociationModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyModel;
import com.tibco.spin.soap.security.policy.model.IX509TokenModel;
import com.tibco.xml.data.primitive.ExpandedName;

import host.FileResourceResolver;

/**
 * WS-Security on a DOM envelope: a request secured with the sample folder's Outbound policy
 * (timestamp, username token, X.509 signature, encryption) by WSSecurityHeaderBuilder, then checked,
 * verified and decrypted with its Inbound policy by WSSecurityHeaderProcessor.
 */
public class WSSecurityHeaderRoundTripTest {
	private static final String BODY = "<echo:echo xmlns:echo='urn:example:echo'><text>hello</text></echo:echo>";

	private final File folder = new File("src/test/resources/security");
	private IRepoAgent agent;
	private ISecurityPolicyModel outbound;
	private ISecurityPolicyModel inbound;
	private ISecurityPolicyAssociationModel association;

	@Before
	public void setUp() throws Exception {
		System.setProperty(AuthorizationDomain.USERS_FILE_PROPERTY, new File(folder, "users.properties").getPath());
		final FileResourceResolver resolver = new FileResourceResolver(folder);
		agent = (IRepoAgent) proxy(IRepoAgent.class, map("getResourceResolver", resolver));
		outbound = new SecurityPolicyModelBuilder(new SecurityPolicyDocument(file("Policies/Outbound.securityPolicy"), agent)).getSecurityModel();
		inbound = new SecurityPolicyModelBuilder(new SecurityPolicyDocument(file("Policies/Inbound.securityPolicy"), agent)).getSecurityModel();
		association = new SecurityPolicyAssociationModelBuilder(
				new SecurityPolicyAttachmentDocument(file("Policies/Echo.securityPolicyAssociation"), agent)).getSecurityPolicyAttachmentModel();
	}

	@After
	public void tearDown() {
		System.clearProperty(AuthorizationDomain.USERS_FILE_PROPERTY);
	}

	@Test
	public void securedRequestIsVerifiedAndDecrypted() throws Throwable {
		Document doc = secure();
		String wire = SecurityPolicyUtils.DOMtoString(doc);
		assertTrue(wire.indexOf("EncryptedData") != -1 && wire.indexOf("hello") == -1);

		MessageContext ctx = messageContext();
		new WSSecurityHeaderProcessor(inbound, association, agent, ctx).process(doc);

		assertTrue(SecurityPolicyUtils.DOMtoString(doc).indexOf("<text>hello</text>") != -1);
		SecurityContext sc = ctx.getSecurityContext();
		assertEquals("alice", sc.getStringValue("AUTHENTICATION_USERNAME"));
		assertTrue(sc.getStringValue("SIGNATURE_CERT_SUBJ_DN").indexOf("CN=client") != -1);
	}

	@Test
	public void tamperedBodyIsRejected() throws Exception {
		outbound.setRequiresConfidentiality("false");
		inbound.setRequiresConfidentiality("false");
		Document doc = secure();
		doc.getElementsByTagName("text").item(0).setTextContent("goodbye");
		assertRejected(doc, 6);
	}

	@Test
	public void wrongPasswordIsRejected() throws Exception {
		File users = File.createTempFile("users", ".properties");
		users.deleteOnExit();
		java.nio.file.Files.write(users.toPath(), "alice=queen\n".getBytes("ISO-8859-1"));
		System.setProperty(AuthorizationDomain.USERS_FILE_PROPERTY, users.getPath());
		assertRejected(secure(), 131901);
	}

	@Test
	public void untrustedSignerIsRejected() throws Exception {
		((IX509TokenModel) outbound.getIntegrityModel().getSecurityTokenModel()).setIdentityName("/Identities/rogue.identity");
		assertRejected(secure(), 6);
	}

	@Test
	public void unsignedRequestFailsThePolicyCheck() throws Exception {
		outbound.setRequiresIntegrity("false");
		assertRejected(secure(), 181003);
	}

	private void assertRejected(Document doc, int code) throws Exception {
		try {
			new WSSecurityHeaderProcessor(inbound, association, agent, messageContext()).process(doc);
			fail("accepted");
		} catch (WssProcessorException e) {
			assertEquals(e.toString(), code, e.getErrCode());
		}
	}

	/** The request secured in the order WSS4JSecurityPolicyProcessor.processOutboundMessage uses. */
	private Document secure() throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(
				"<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Header/><soapenv:Body>"
						+ BODY + "</soapenv:Body></soapenv:Envelope>")));
		WSSecurityHeaderBuilder builder = new WSSecurityHeaderBuilder(new SoapMessage4DOM(doc), agent.getResourceResolver());
		builder.addMessageAgeToMsg(outbound.getMessageAgeModel());
		builder.addAuthenticationToMsg(outbound.getAuthenticationModel());
		if ("true".equals(outbound.getRequiresIntegrity())) {
			builder.addIntegrityToMsg(association, outbound.getIntegrityModel());
		}
		if ("true".equals(outbound.getRequiresConfidentiality())) {
			builder.addConfidentialitytoMsg(association, outbound.getConfidentialityModel());
		}
		return doc;
	}

	/** A message context in the engine's scope chain, over configurations that answer only what it asks. */
	private MessageContext messageContext() {
		IServiceImplementationConfig impl = (IServiceImplementationConfig) proxy(IServiceImplementationConfig.class, map(null, null));
		ISoapEngineConfig engine = (ISoapEngineConfig) proxy(ISoapEngineConfig.class, map("getServiceImplementation", impl));
		ISoapServiceConfig service = (ISoapServiceConfig) proxy(ISoapServiceConfig.class,
				map("getName", ExpandedName.makeName("urn:example:echo", "EchoService")));
		ServiceContext sc = new ServiceContext(service, new SoapEngineContext(engine), true);
		OperationContext oc = new OperationContext((IOperationBindingConfig) proxy(IOperationBindingConfig.class, map(null, null)), sc, true, "echo");
		return new MessageContext(oc, 0);
	}

	private VFileStream file(final String path) {
		return (VFileStream) proxy(VFileStream.class, new HashMap() {
			{
				put("getURI", path);
				put("getFullURI", path);
			}

			public Object get(Object name) {
				if ("getInputStream".equals(name)) {
					try {
						return new FileInputStream(new File(folder, path));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
				return super.get(name);
			}
		});
	}

	private static Map map(String name, Object value) {
		Map m = new HashMap();
		m.put(name, value);
		return m;
	}

	/** An implementation that answers the named methods from the map and null (or false or 0) otherwise. */
	private static Object proxy(Class type, final Map answers) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) {
				Object v = answers.get(m.getName());
				if (v != null || !m.getReturnType().isPrimitive()) {
					return v;
				}
				return m.getReturnType() == boolean.class ? (Object) Boolean.FALSE : (Object) Integer.valueOf(0);
			}
		});
	}
}
