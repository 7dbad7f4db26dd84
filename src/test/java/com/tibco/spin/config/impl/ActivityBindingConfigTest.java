/*
 * Builds HTTP and JMS binding configurations from activity documents in the test resources and
 * checks them against the orders service in the project folder. The cache is loaded once per
 * class. Each activity call rebinds the resolver's prefix lookup to the document just read, so it
 * must run before the binding that needs those prefixes is built. The JMS default is checked by
 * cutting an element out of the document text before parsing.
 */
package com.tibco.spin.config.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tibco.spin.config.IBindingConfig;
import com.tibco.spin.config.IHeaderConfig;
import com.tibco.spin.config.IMessageBindingConfig;
import com.tibco.spin.config.IOperationBindingConfig;
import com.tibco.spin.config.ISoapBindingConfig;
import com.tibco.spin.config.ISoapJmsBindingConfig;
import com.tibco.spin.share.FileSystemTnsCache;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.datamodel.XiParserFactory;
import com.tibco.xml.datamodel.helpers.XiChild;
import com.tibco.xml.ws.wsdl.WsMessageKind;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

import host.ConfigResolver;

/**
 * The binding configuration of one operation, built from an activity's configuration
 * document, over HTTP and over JMS.
 */
public class ActivityBindingConfigTest {
	/**
	 * Shared by all tests; its resolver's namespace map is whatever the last activity call set.
	 */
	private static FileSystemTnsCache agent;

	@BeforeClass
	public static void load() throws Exception {
		// File(URI) needs a file: URI, so the resources must sit in a directory and not inside a
		// jar.
		File folder = new File(ActivityBindingConfigTest.class.getResource("/config/project").toURI());
		agent = new FileSystemTnsCache(folder.getPath());
		agent.setResourceResolver(new ConfigResolver(folder));
	}

	/** The configuration element of a document; its namespace declarations resolve the prefixes in it. */
	private static XiNode activity(String name) throws Exception {
		return activity(name, "", "");
	}

	/** The same, with one piece of the document's text replaced. */
	private static XiNode activity(String name, String from, String to) throws Exception {
		// String.replace swaps every occurrence of the literal text, not a pattern. The document
		// is decoded as UTF-8 before the swap.
		String text = new String(Files.readAllBytes(Paths.get(ActivityBindingConfigTest.class.getResource("/config/activities/" + name).toURI())), "UTF-8");
		final XiNode config = XiChild.getFirstChild(XiParserFactory.newInstance().parse(new InputSource(new StringReader(text.replace(from, to)))));
		((ConfigResolver) agent.getResourceResolver()).setNamespaceMap(prefix -> config.getNamespaceURIForPrefix(prefix));
		return config;
	}

	@Test
	public void httpActivityGivesTheBindingOfItsOperation() throws Exception {
		XiHttpBindingConfig binding = new XiHttpBindingConfig(agent, activity("place-http.xml"), true);
		assertEquals(ExpandedName.makeName("urn:example:orders", "OrdersPortType"), binding.getPortType().getName());
		assertEquals(IBindingConfig.SOAP_VERSION_11, binding.getSoapVersion());
		assertEquals(IBindingConfig.SOAP_HTTP_TRANSPORT, binding.getTransportType());
		assertEquals(ISoapBindingConfig.STYLE_DOCUMENT, binding.getSoapBinding().getStyle());

		IOperationBindingConfig place = binding.getOperation("place");
		assertEquals(ExpandedName.makeName("urn:example:orders", "place"), place.getName());
		assertEquals("urn:example:orders/place", place.getSoapAction());
		// getMessages returns an array per message kind, and getHeaderBindingConfig an iterator
		// whose next gives the first header binding.
		IMessageBindingConfig input = place.getMessages(WsMessageKind.INPUT)[0];
		IHeaderConfig header = (IHeaderConfig) input.getHeaderBindingConfig().next();
		assertEquals("auth", header.getHeaderAttributes().getPart());
		assertEquals(ExpandedName.makeName("urn:example:orders", "AuthHeader"), header.getHeaderAttributes().getMessage());
		assertFalse(input.getBodyBinding().getBodyAttributes().isEncoded());
		// The attachment map goes from part name to the list of that part's type names.
		assertEquals(Collections.singletonMap("scan", Arrays.asList("xsd:base64Binary")),
				input.getAttachmentBindingConfig().getAttachmentDetailForParts());
		assertEquals(1, place.getMessages(WsMessageKind.OUTPUT).length);
		assertEquals(1, place.getMessages(WsMessageKind.FAULT).length);
	}

	@Test
	public void jmsActivityGivesItsChannelSettings() throws Exception {
		XiJmsBindingConfig binding = new XiJmsBindingConfig(agent, activity("place-jms.xml"), true);
		assertEquals(IBindingConfig.SOAP_JMS_TRANSPORT, binding.getTransportType());
		ISoapJmsBindingConfig jms = (ISoapJmsBindingConfig) binding.getSoapBinding();
		assertEquals(ISoapBindingConfig.STYLE_DOCUMENT, jms.getStyle());
		assertEquals(2, jms.getJmsAckMode());
		assertEquals("Text", jms.getJmsMessageType());
		assertEquals(4, jms.getMaxSessions());
		assertTrue(jms.isDurable());
		assertEquals("orders-sub", jms.getSubName());
		assertEquals(javax.jms.DeliveryMode.PERSISTENT, jms.getJmsDeliveryMode());
		assertFalse(jms.isJmsTransacted());

		IOperationBindingConfig place = binding.getOperation("place");
		assertEquals("place", place.getSoapAction());
		// The operation's binding equals the port-level JMS binding, so the channel settings
		// checked above hold for this operation too.
		assertEquals(jms, place.getSoapBinding());
		assertEquals(1, place.getMessages(WsMessageKind.INPUT).length);
	}

	@Test
	public void jmsActivityWithoutMessageTypeUsesBytes() throws Exception {
		// The whole JMSMessageType element is cut out, so Bytes is the value used when the
		// document names no message type.
		XiJmsBindingConfig binding = new XiJmsBindingConfig(agent, activity("place-jms.xml", "<JMSMessageType>Text</JMSMessageType>", ""), true);
		assertEquals("Bytes", ((ISoapJmsBindingConfig) binding.getSoapBinding()).getJmsMessageType());
	}
}
