/*
 * Builds service configurations from the /config/project resources and checks the schema elements
 * each operation exposes. A ConfigResolver serves the project's files to the cache. The helper
 * methods flatten an element's content model into its element children, so tests look elements up
 * by local name whatever nesting of model groups the builder produces. One test covers a
 * document/literal operation with a SOAP header, a MIME-bound attachment and two faults. The other
 * covers a SOAP 1.2 rpc/encoded operation whose parts follow parameterOrder and whose encoded
 * array gains an item element.
 */
package com.tibco.spin.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tibco.spin.config.IOperationConfig;
import com.tibco.spin.config.impl.SoapMultipleOpCommonConfig;
import com.tibco.spin.share.FileSystemTnsCache;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmModelGroup;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.SmParticleTerm;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import host.ConfigResolver;

/**
 * The input, output and fault schema elements that Wsdl2SchemaHelper builds for each bound
 * operation of a service configuration.
 */
public class OperationSchemaTest {
	private static FileSystemTnsCache agent;

	@BeforeClass
	public static void load() throws Exception {
		File folder = new File(OperationSchemaTest.class.getResource("/config/project").toURI());
		agent = new FileSystemTnsCache(folder.getPath());
		// The resolver is set once here, before any test builds an operation config from the
		// cache.
		agent.setResourceResolver(new ConfigResolver(folder));
	}

	private static IOperationConfig operation(String ns, String service, String port, String op) {
		// Each call builds a new service config and takes one operation from it, so tests share
		// only the cache.
		return new SoapMultipleOpCommonConfig(ExpandedName.makeName(ns, service), port, agent, null, null).getOperation(op);
	}

	/** The element children of an element's type, model groups flattened. */
	private static List children(SmElement element) {
		List list = new ArrayList();
		// An element with a simple type has no content model; it yields an empty list instead of a
		// NullPointerException.
		if (element.getType().getContentModel() != null) {
			collect(element.getType().getContentModel(), list);
		}
		return list;
	}

	/**
	 * Walks depth first in document order, so nested group members appear where their group
	 * stands. For example, a sequence of a, a choice of b and c, then d gives the list a, b, c, d.
	 * Terms that are neither elements nor model groups are dropped.
	 */
	private static void collect(SmModelGroup group, List list) {
		for (Iterator it = group.getParticles(); it.hasNext();) {
			SmParticleTerm term = ((SmParticle) it.next()).getTerm();
			if (term instanceof SmElement) {
				list.add(term);
			} else if (term instanceof SmModelGroup) {
				collect((SmModelGroup) term, list);
			}
		}
	}

	/**
	 * Matches on local name only, ignoring namespace, and returns the first hit or null. In nested
	 * calls such as child(child(x, "headers"), ...), a missing outer element surfaces as a
	 * NullPointerException.
	 */
	private static SmElement child(SmElement element, String localName) {
		for (Iterator it = children(element).iterator(); it.hasNext();) {
			SmElement e = (SmElement) it.next();
			if (localName.equals(e.getName())) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void documentLiteralOperationHasItsBodyHeaderAttachmentAndFaultSchemas() {
		IOperationConfig place = operation("urn:example:orders", "OrdersService", "OrdersHttpPort", "place");

		SmElement input = place.getInputClass();
		assertEquals("inputMessage", input.getName());
		assertEquals(ExpandedName.makeName("urn:example:orders", "Order"), child(input, "Order").getExpandedName());
		// The header part sits under the headers child, wrapped in Header.auth, whose first child
		// must be the orders namespace's Auth element.
		SmElement header = child(child(input, "headers"), "Header.auth");
		assertEquals(ExpandedName.makeName("urn:example:orders", "Auth"), ((SmElement) children(header).get(0)).getExpandedName());

		// The MIME-bound part "label" is an attachment, not part of the output body.
		SmElement output = place.getOutputClass();
		assertNotNull(child(output, "Receipt"));
		assertEquals(null, child(output, "label"));
		// The label attachment is counted in the output MIME type map instead, which holds exactly
		// one entry.
		assertEquals(1, place.getOutputMimeTypeMap().size());

		SmElement[] faults = place.getErrorClasses();
		// Order matters: the default fault element comes first, then the declared RejectedFault.
		assertEquals(2, faults.length);
		assertEquals("defaultFaultElement", faults[0].getName());
		assertEquals("RejectedFault", faults[1].getName());
		assertNotNull(child(child(faults[1], "detail"), "Rejected"));
		assertNotNull(child(faults[1], "faultstring"));
	}

	@Test
	public void rpcEncodedSoap12PartsFollowParameterOrderAndTheArrayGetsItsItemElement() {
		IOperationConfig sum = operation("urn:example:calc12", "Calc12Service", "Calc12Port", "sum");
		SmElement input = sum.getInputClass();
		assertEquals(ExpandedName.makeName("sum"), input.getExpandedName());
		// The first argument is only the assertion message. scale must come first because the
		// binding's parameterOrder puts it before values.
		assertEquals("parameterOrder", "scale", ((SmElement) children(input).get(0)).getName());
		SmElement item = child(child(input, "values"), "item");
		assertNotNull("the soapenc:Array wildcard is replaced by an item element", item);
		// The item's type is xsd:int, taken from the array type of the encoded values part.
		assertEquals(ExpandedName.makeName("http://www.w3.org/2001/XMLSchema", "int"), item.getType().getExpandedName());
		assertEquals("sumResponse", sum.getOutputClass().getName());
		assertFalse(children(sum.getOutputClass()).isEmpty());
		assertTrue(child(sum.getOutputClass(), "total").isNillable());
	}
}
