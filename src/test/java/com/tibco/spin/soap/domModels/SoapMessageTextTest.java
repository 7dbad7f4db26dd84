/*
 * Checks two routes into the DOM message model. A SOAP 1.2 message built through an XmlEmitter is
 * turned into text by SoapMessageUtils and parsed back as a SoapMessage4DOM, keeping the body's
 * namespace, names and escaped text. A SoapFault wrapped in BWGenericFaultException produces a DOM
 * fault message whose Code, Reason and Role carry the fault's values.
 */
package com.tibco.spin.soap.domModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tibco.spin.utils.SoapMessageUtils;
import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.SoapFault;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.helpers.XmlElementHelper;
import com.tibco.xml.soap.impl.DefaultSoapMessage;
import com.tibco.xml.soap.impl.fault.impl.DefaultSoapFaultCode;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * A message turned into text and parsed back into the DOM model, as the UDDI client and the
 * reparsing serializers do; and the fault message of a DOM pipeline.
 */
public class SoapMessageTextTest {

	private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

	@Test
	public void messageTextParsesBackToTheSameBody() throws Exception {
		// The constructor takes the envelope namespace, which sets the message to SOAP 1.2.
		DefaultSoapMessage msg = new DefaultSoapMessage(SOAP12);
		XmlElement block = XmlElementHelper.createXmlElement();
		// The namespace is declared on the emitter before the element that uses it is opened, and
		// each openElement is matched by a closeElement.
		XmlEmitter e = block.getXmlEmitter();
		e.declareNamespace("urn:orders", "o");
		e.openElement(ExpandedName.makeName("urn:orders", "order"));
		e.openElement(ExpandedName.makeName("item"));
		// Contains < and & so the round trip covers escaping on output and unescaping on parse.
		e.text("a < b & c");
		e.closeElement();
		e.closeElement();
		msg.getSoapBodyBlocks().add(block);

		SoapMessage4DOM parsed = SoapMessageUtils.parseHeldSoapMessageFromString(
				SoapMessageUtils.getSoapMessageAsString(msg));

		assertTrue(parsed.isSOAP12Message());
		Element order = DOMUtils.getFirstChildElement(parsed.getBodyElement());
		assertEquals("urn:orders", order.getNamespaceURI());
		assertEquals("order", order.getLocalName());
		// item was opened without a namespace, so the lookup passes null as its namespace.
		assertEquals("a < b & c", DOMUtils.getFirstChildElement(order, null, "item").getTextContent());
	}

	@Test
	public void domFaultMessageHoldsTheWholeSoap12Fault() {
		SoapFault fault = new SoapFault(new DefaultSoapFaultCode(ExpandedName.makeName(SOAP12, "Receiver"), null),
				"out of stock", null, null, "http://example.org/role");
		// Asking for a SOAP 1.2 fault message; the assertions below require it to be a DOM-model
		// message.
		SoapMessage msg = new BWGenericFaultException(fault, true).createFaultMessage(SOAP12);

		assertTrue(msg instanceof SoapMessage4DOM);
		Element f = ((SoapMessage4DOM) msg).getFaultElement();
		assertNotNull(f);
		Element value = DOMUtils.getFirstChildElement(DOMUtils.getFirstChildElement(f, SOAP12, "Code"), SOAP12, "Value");
		String code = value.getTextContent();
		// The Code Value is a prefixed QName, so its prefix is resolved through the element's
		// in-scope namespaces. For example, "x:Receiver" splits into prefix x, which must map to
		// the SOAP 1.2 envelope namespace, and local name Receiver.
		assertEquals(SOAP12, value.lookupNamespaceURI(code.substring(0, code.indexOf(':'))));
		assertEquals("Receiver", code.substring(code.indexOf(':') + 1));
		assertEquals("out of stock", DOMUtils.getFirstChildElement(f, SOAP12, "Reason").getTextContent());
		assertEquals("http://example.org/role", DOMUtils.getFirstChildElement(f, SOAP12, "Role").getTextContent());
	}
}
