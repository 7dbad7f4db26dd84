/*
 * Builds a client and a service engine configuration from the same sample folder in setUp, then
 * takes the echo operation's outbound and inbound policy models from the shared policy repository.
 * Each test may change those models, the wire text or the users file. It then makes wire text with
 * secure and hands it to verify, which puts the decoded business data into the sink and returns
 * the message context. assertRejected expects a SoapProcessingException whose cause is a
 * WssProcessorException with a given error code. The engine, policy and password callback
 * registries are cleared before and after every test, so changes to the policies do not carry
 * over.
 */
package com.tibco.spin.soap.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;

import com.tibco.pof.authorization.AuthorizationDomain;
import com.tibco.spin.config.impl.SoapEngineConfig;
import com.tibco.spin.schema.XiDataHelper;
import com.tibco.spin.soap.processors.SoapProcessingException;
import com.tibco.spin.soap.processors.context.MessageContext;
import com.tibco.spin.soap.processors.inbound.segregator.AbstractMessageSink;
import com.tibco.spin.soap.security.policy.SecurityPolicyRepository;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicyModel;
import com.tibco.spin.soap.security.policy.model.ISecurityPolicySubject;
import com.tibco.spin.soap.security.policy.model.IX509TokenModel;
import com.tibco.spin.utils.ExternalSecurityContextMapper;
import com.tibco.spin.utils.SoapMessageUtils;
import com.tibco.xml.datamodel.XiParserFactory;

import host.Security;

/**
 * WS-Security through the DOM pipelines for the sample project folder: the engine configurations of the
 * client and the service load the folder's policies; the client's outbound pipeline secures a request
 * (Outbound policy: timestamp, username token, X.509 signature, encryption), and the service's inbound
 * pipeline checks, verifies, decrypts and decodes it (Inbound policy) and fills the security context.
 */
public class WSSecurityHeaderRoundTripTest {
	private static final String FOLDER = "src/test/resources/security";
	private static final String ECHO = "http://localhost:18080/echo";

	private SoapEngineConfig client;
	private SoapEngineConfig service;
	private ISecurityPolicyModel outbound;
	private ISecurityPolicyModel inbound;
	/**
	 * Receives the decoded business message during verify, and the tests read it after verify
	 * returns. JUnit makes a new instance per test, so each test gets a fresh sink.
	 */
	private AbstractMessageSink sink = new AbstractMessageSink();

	@Before
	public void setUp() throws Throwable {
		// Set again in every setUp, so the temporary file from wrongPasswordIsRejected does not
		// carry into the next test.
		System.setProperty(AuthorizationDomain.USERS_FILE_PROPERTY, new File(FOLDER, "users.properties").getPath());
		// Clears any engine configurations, policies and password callbacks already registered in
		// this JVM, so the two registrations below start from empty.
		tearDown();
		client = Security.registry(FOLDER, "Service/Echo.wsdl", "/Service/Echo.serviceagent", true);
		service = Security.registry(FOLDER, "Service/Echo.wsdl", "/Service/Echo.serviceagent", false);
		// Both policy models belong to the one subject registered for the echo operation. Tests
		// change these instances in place before calling secure or verify.
		ISecurityPolicySubject subject = SecurityPolicyRepository.getInstance().lookupSecurityPolicySubject("/Service/Echo/EchoPort/echo");
		outbound = subject.getSecurityPolicySubject("outboundMessagePolicy").getSecurityPolicyModel();
		inbound = subject.getSecurityPolicySubject("inboundMessagePolicy").getSecurityPolicyModel();
	}

	@After
	public void tearDown() {
		SoapEngineConfig.destroyAll();
		SecurityPolicyRepository.destroy();
		CustomPasswordCallbackRepository.destroy();
	}

	@Test
	public void securedRequestIsVerifiedAndDecoded() throws Throwable {
		String wire = secure(ECHO);
		// Encryption must hide the business data: the wire needs an EncryptedData element and must
		// not contain the plain text hello.
		assertTrue(wire, wire.indexOf("EncryptedData") != -1 && wire.indexOf("hello") == -1);

		MessageContext ctx = verify(ECHO, wire);

		String data = XiDataHelper.toString(sink.getAbstractMessage(), false);
		assertTrue(data, data.indexOf("<text>hello</text>") != -1);
		String context = Security.securityContext(ctx);
		assertTrue(context, context.indexOf("<ns0:Username>alice</ns0:Username>") != -1);
		// Checks order in the mapped context: the client certificate name must come after the
		// position of the Signature element.
		assertTrue(context, context.indexOf("<ns0:Signature>") < context.indexOf("CN=client"));
	}

	/** Digest username token, HMAC signature with a key from a username token, 3DES of a selected part. */
	@Test
	public void usernameTokenSignatureIsVerified() throws Throwable {
		String url = "http://localhost:18080/echo-digest";
		String context = Security.securityContext(verify(url, secure(url)));
		// The search for alice starts at the Signature element, so the username must show up in or
		// after the signature part of the context, not only in the username token part.
		assertTrue(context, context.indexOf("<ns0:Username>alice</ns0:Username>", context.indexOf("<ns0:Signature>")) != -1);
	}

	/** The host maps the transport's propagated security context: its signature token is bare base64, with or without a claimed identity. */
	@Test
	public void propagatedSignatureCertificateIsMapped() throws Throwable {
		String info = new String(java.nio.file.Files.readAllBytes(new File(FOLDER, "userinformation.xml").toPath()), "UTF-8");
		// Two passes: the user information as read, and the same text with the claimedIdentity
		// content emptied. (?s) lets .* cross line breaks, and because it is greedy it runs to the
		// last closing tag.
		for (String propagated : new String[] { info, info.replaceAll("(?s)<amf:claimedIdentity>.*</amf:claimedIdentity>", "<amf:claimedIdentity/>") }) {
			MessageContext ctx = verify(ECHO, secure(ECHO));
			// The propagated context is added after verify has filled the context. The service
			// certificate name found after the Signature element therefore comes from the
			// propagated token.
			ctx.updatePropagatedSecurityContext(Collections.singletonMap(ExternalSecurityContextMapper.headerKey, propagated));
			String context = Security.securityContext(ctx);
			assertTrue(context, context.indexOf("CN=service", context.indexOf("<ns0:Signature>")) != -1);
		}
	}

	@Test
	public void tamperedBodyIsRejected() throws Throwable {
		// Confidentiality is off on both sides, so hello travels as signed clear text and the
		// replace below really changes the body. With encryption on, the replace would find
		// nothing to change.
		outbound.setRequiresConfidentiality("false");
		inbound.setRequiresConfidentiality("false");
		assertRejected(secure(ECHO).replace("hello", "goodbye"), 6);
	}

	@Test
	public void wrongPasswordIsRejected() throws Throwable {
		File users = File.createTempFile("users", ".properties");
		users.deleteOnExit();
		// Replaces the users file with one whose only entry is alice=queen. ISO-8859-1 is the
		// encoding java.util.Properties uses for its text format.
		java.nio.file.Files.write(users.toPath(), "alice=queen\n".getBytes("ISO-8859-1"));
		System.setProperty(AuthorizationDomain.USERS_FILE_PROPERTY, users.getPath());
		assertRejected(secure(ECHO), SecurityPolicyConstants.RC_INVALID_USERNAME_PASSWORD);
	}

	@Test
	public void untrustedSignerIsRejected() throws Throwable {
		((IX509TokenModel) outbound.getIntegrityModel().getSecurityTokenModel()).setIdentityName("/Identities/rogue.identity");
		// The client now signs with a different identity from the project's Identities folder, and
		// the service is expected to refuse that signer with error code 6.
		assertRejected(secure(ECHO), 6);
	}

	/** Encrypted but not signed: the policy requires integrity and the association names no parts. */
	@Test
	public void unsignedRequestFailsThePolicyCheck() throws Throwable {
		outbound.setRequiresIntegrity("false");
		// Only the outbound side stops signing. The inbound policy still requires integrity, so
		// the service's policy check fails with code 181003.
		assertRejected(secure(ECHO), 181003);
	}

	private void assertRejected(String wire, int code) throws Throwable {
		try {
			verify(ECHO, wire);
			fail("accepted");
		} catch (SoapProcessingException e) {
			// If the cause is not a WssProcessorException, the cast throws and the test errors.
			// e.toString() is shown as the message on a code mismatch.
			assertEquals(e.toString(), code, ((WssProcessorException) e.getCause()).getErrCode());
		}
	}

	/** The client's request with the business data "hello", secured, as envelope text. */
	private String secure(String url) throws Throwable {
		// Parses the input document with the Xi parser, runs the client's outbound pipeline for
		// the echo operation against url, and serializes the secured envelope to text.
		return SoapMessageUtils.getSoapMessageAsString(Security.request(client, url, "echo", XiParserFactory.newInstance().parse(
				new InputSource(new StringReader("<input><echo:echo xmlns:echo='urn:example:echo'><text>hello</text></echo:echo></input>")))));
	}

	private MessageContext verify(String url, String wire) throws Throwable {
		// The service receives the text as a request with SOAP action urn:example:echo/echo. url
		// picks the endpoint, which is why usernameTokenSignatureIsVerified passes its digest
		// endpoint to both secure and verify.
		return Security.receive(service, url, "urn:example:echo/echo", wire, sink);
	}
}
