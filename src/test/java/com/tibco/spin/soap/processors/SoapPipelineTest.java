/*
 * Runs whole exchanges through the host's Pipeline helpers against the project in /config/project.
 * The client builds a request from business XML; its text is received, dispatched by URL and
 * SOAPAction, and decoded into data. A reply or fault is then built from that received context and
 * decoded by the client context that sent the request. Each test loops over both the Xi and the
 * DOM pipelines. Results are read with values, which gathers trimmed string values along paths of
 * local names and ignores namespaces.
 */
package com.tibco.spin.soap.processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tibco.spin.soap.processors.context.OperationContext;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.soap.api.SoapMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import host.Pipeline;

import org.junit.Test;

/**
 * Requests, replies and faults through the pipelines as the host joins them: the client's request built from business XML, written as
 * text, dispatched and decoded by the service; the service's reply or fault written as text and decoded by the
 * client. Both the Xi pipelines and the DOM pipelines run each case.
 */
public class SoapPipelineTest {
	/**
	 * Resolved while the class loads; a missing resource stops the whole class from loading.
	 */
	private static final String FOLDER = folder("/config/project");
	private static final String ORDERS = "http://localhost:8080/services/orders";
	private static final String CALC12 = "http://localhost:8080/services/calc12";
	/**
	 * Each test that loops over this array runs first on the Xi pipeline (false), then on the DOM
	 * pipeline (true).
	 */
	private static final boolean[] DOM = { false, true };

	private static String folder(String resource) {
		try {
			// A missing resource or a bad URI is wrapped in IllegalStateException, since a static
			// field initializer cannot throw checked exceptions.
			return new File(SoapPipelineTest.class.getResource(resource).toURI()).getPath();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void docLiteralRequestAndReplyWithHeader() throws Throwable {
		for (boolean dom : DOM) {
			// prepare returns the client's operation context, which is kept so that decode can
			// later match the reply to this request.
			OperationContext client = Pipeline.prepare(FOLDER, ORDERS, "place", Pipeline.data("<inputMessage xmlns:o='urn:example:orders'>"
					+ "<o:Order><o:item>apple</o:item><o:item>pear</o:item></o:Order>"
					+ "<headers><Header.auth><o:Auth><o:user>alice</o:user></o:Auth></Header.auth></headers></inputMessage>"), dom);
			String request = Pipeline.text(client.getCurrentMessage().getSoapMessage());
			// The request text must carry the header and the user value taken from
			// headers/Header.auth in the data.
			assertTrue(request, request.contains("Header") && request.contains(">alice</"));

			// The service side dispatches on the endpoint URL and the SOAPAction string, then
			// decodes the request into data rooted at inputMessage.
			Pipeline.Received received = Pipeline.receive(FOLDER, ORDERS, "urn:example:orders/place", request, dom);
			assertEquals("inputMessage", received.data.getFirstChild().getName().getLocalName());
			assertEquals("[apple, pear]", values(received.data, "inputMessage/Order/item").toString());
			assertEquals("[alice]", values(received.data, "inputMessage/headers/Header.auth/Auth/user").toString());

			// The reply is built from the received context, so it answers the same operation the
			// request was dispatched to.
			String reply = Pipeline.text(Pipeline.reply(received, Pipeline.data(
					"<outputMessage xmlns:o='urn:example:orders'><o:Receipt>R-17</o:Receipt></outputMessage>"), dom));
			XiNode decoded = Pipeline.decode(FOLDER, ORDERS, "place", reply, client, dom);
			assertEquals("[R-17]", values(decoded, "outputMessage/Receipt").toString());
		}
	}

	@Test
	public void requestHeaderKeepsNumericMustUnderstandAndEmptyDefaultNamespace() throws Throwable {
		for (boolean dom : DOM) {
			// The data sets xmlns='' and a numeric mustUnderstand='1'; the request text must still
			// show mustUnderstand="1" and both payload values.
			String request = Pipeline.text(Pipeline.request(FOLDER, ORDERS, "place", Pipeline.data("<inputMessage xmlns='' xmlns:o='urn:example:orders'>"
					+ "<o:Order><o:item>apple</o:item></o:Order>"
					+ "<headers><Header.auth mustUnderstand='1'><o:Auth><o:user>alice</o:user></o:Auth></Header.auth></headers></inputMessage>"), dom));
			// This test only builds requests on both pipelines; nothing is received or decoded.
			assertTrue(request, request.contains("mustUnderstand=\"1\"") && request.contains(">alice</") && request.contains(">apple</"));
		}
	}

	@Test
	public void docLiteralSimpleTypePartKeepsBodyText() throws Throwable {
		// The Body holds bare text and no element, as a document/literal part of simple type sends
		// it.
		String request = "<env:Envelope xmlns:env='http://schemas.xmlsoap.org/soap/envelope/'><env:Body>hello world</env:Body></env:Envelope>";
		for (boolean dom : DOM) {
			// Uses the separate /pipeline/notes project, which binds this notes operation.
			XiNode data = Pipeline.receive(folder("/pipeline/notes"), "http://localhost:8080/services/notes", "urn:example:notes/note", request, dom).data;
			assertEquals("[hello world]", values(data, "inputMessage/text").toString());
		}
	}

	@Test
	public void rpcEncodedSoap12RequestWithArray() throws Throwable {
		for (boolean dom : DOM) {
			SoapMessage msg = Pipeline.request(FOLDER, CALC12, "sum",
					Pipeline.data("<sum><scale>10</scale><values><item>1</item><item>2</item><item>3</item></values></sum>"), dom);
			// The SOAP 1.2 envelope comes from the calc12 binding; the request data itself names
			// no version.
			assertEquals("http://www.w3.org/2003/05/soap-envelope", msg.getVersion());
			// This binding's SOAPAction takes the form namespace#operation,
			// "urn:example:calc12#sum".
			XiNode data = Pipeline.receive(FOLDER, CALC12, "urn:example:calc12#sum", Pipeline.text(msg), dom).data;
			assertEquals("[1, 2, 3]", values(data, "sum/values/item").toString());
			assertEquals("[10]", values(data, "sum/scale").toString());
		}
	}

	@Test
	public void rpcEncodedMultiReferencesAreInlined() throws Throwable {
		// Multi-reference encoding: values points by enc:ref to the IntArray with id a1, and that
		// array's second item points to n with id i2. Decoding has to inline both, which gives
		// items 1 and 2.
		String request = "<env:Envelope xmlns:env='http://www.w3.org/2003/05/soap-envelope'"
				+ " xmlns:enc='http://www.w3.org/2003/05/soap-encoding'><env:Body>"
				+ "<c:sum xmlns:c='urn:example:calc12'><scale>10</scale><values enc:ref='a1'/></c:sum>"
				+ "<c:IntArray xmlns:c='urn:example:calc12' enc:id='a1'><item>1</item><item enc:ref='i2'/></c:IntArray>"
				+ "<n enc:id='i2'>2</n></env:Body></env:Envelope>";
		for (boolean dom : DOM) {
			XiNode data = Pipeline.receive(FOLDER, CALC12, "urn:example:calc12#sum", request, dom).data;
			assertEquals("[1, 2]", values(data, "sum/values/item").toString());
		}
	}

	@Test
	public void faultBuiltAndDecodedInBothSoapVersions() throws Throwable {
		for (boolean dom : DOM) {
			// A request is sent first so that the fault is built from a real received context for
			// the place operation.
			OperationContext client = Pipeline.prepare(FOLDER, ORDERS, "place", Pipeline.data(
					"<inputMessage xmlns:o='urn:example:orders'><o:Order><o:item>pear</o:item></o:Order></inputMessage>"), dom);
			Pipeline.Received received = Pipeline.receive(FOLDER, ORDERS, "urn:example:orders/place",
					Pipeline.text(client.getCurrentMessage().getSoapMessage()), dom);
			String fault = Pipeline.text(Pipeline.fault(received, "RejectedFault", Pipeline.data("<RejectedFault xmlns:o='urn:example:orders'>"
					+ "<faultcode>Client</faultcode><faultstring>out of stock</faultstring><faultactor>urn:stock</faultactor>"
					+ "<detail><o:Rejected>pear</o:Rejected></detail></RejectedFault>"), dom));
			// The fault code is written prefixed, for example "soapenv:Client", so only its
			// ":Client</faultcode>" tail is matched.
			assertTrue(fault, fault.contains(":Fault>") && fault.contains(":Client</faultcode>"));
			XiNode decoded = Pipeline.decode(FOLDER, ORDERS, "place", fault, client, dom);
			// The values come back in the order of the paths given, one entry per path here.
			assertEquals("[Client, out of stock, urn:stock, pear]", values(decoded,
					"RejectedFault/faultcode", "RejectedFault/faultstring", "RejectedFault/faultactor", "RejectedFault/detail/Rejected").toString());

			// SOAP 1.2: the actor travels as the fault's Role
			String sum = Pipeline.text(Pipeline.request(FOLDER, CALC12, "sum", Pipeline.data("<sum><scale>1</scale><values/></sum>"), dom));
			received = Pipeline.receive(FOLDER, CALC12, "urn:example:calc12#sum", sum, dom);
			String fault12 = Pipeline.text(Pipeline.fault(received, "Default", Pipeline.data("<defaultFaultElement><faultcode>Sender</faultcode>"
					+ "<faultstring>bad numbers</faultstring><faultactor>urn:calc</faultactor></defaultFaultElement>"), dom));
			// In SOAP 1.2 the faultactor value travels as the Role element and the code as Sender.
			assertTrue(fault12, fault12.contains("Role>urn:calc</") && fault12.contains(":Sender</"));
			// No client context is passed for this decode; the expected values are still decoded
			// from the fault text.
			decoded = Pipeline.decode(FOLDER, CALC12, "sum", fault12, null, dom);
			assertEquals("[Sender, bad numbers, urn:calc]", values(decoded, "defaultFaultElement/faultcode",
					"defaultFaultElement/faultstring", "defaultFaultElement/faultactor").toString());
		}
	}

	@Test
	public void unknownUrlOrSoapActionIsNotDispatched() throws Throwable {
		String request = Pipeline.text(Pipeline.request(FOLDER, ORDERS, "cancel",
				Pipeline.data("<inputMessage xmlns:o='urn:example:orders'><o:OrderId>7</o:OrderId></inputMessage>"), false));
		// Each case changes one key: an unknown URL with a known action, then the known orders URL
		// with an unknown action.
		String[][] cases = { { "http://localhost:8080/services/none", "urn:example:orders/cancel" }, { ORDERS, "urn:example:orders/none" } };
		for (String[] c : cases) {
			try {
				Pipeline.receive(FOLDER, c[0], c[1], request, false);
				// Reaching this line means the request was dispatched, so the test fails and names
				// the URL and action.
				fail("dispatched " + c[0] + " " + c[1]);
			} catch (SoapProcessingException e) {
				// The expected message ends with a space and the error code is the string "1".
				assertEquals("Unable to dispatch ", e.getMessage());
				assertEquals("1", e.getErrorCode());
			}
		}
	}

	/** String values of the elements at the given paths of local names (namespaces ignored), in order. */
	static List values(XiNode doc, String... paths) {
		// Results from all paths go into one list, in the order of the paths; a path that matches
		// nothing adds no entry.
		List out = new ArrayList();
		for (String path : paths) {
			// Starts at the document node, so each path's first step names the root element.
			collect(doc, path.split("/"), 0, out);
		}
		return out;
	}

	/**
	 * Recursive walk: step i is matched against the local names of the current node's children,
	 * and every match is followed. When all steps are used, the node's trimmed string value is
	 * added. For example, "sum/values/item" over three item children adds "1", "2" and "3".
	 */
	private static void collect(XiNode node, String[] steps, int i, List out) {
		if (i == steps.length) {
			out.add(node.getStringValue().trim());
			return;
		}
		for (Iterator it = node.getChildren(); it.hasNext();) {
			XiNode child = (XiNode) it.next();
			// Text and other unnamed nodes have a null name and are skipped, not compared.
			if (child.getName() != null && steps[i].equals(child.getName().getLocalName())) {
				collect(child, steps, i + 1, out);
			}
		}
	}
}
