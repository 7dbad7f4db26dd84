/*
 * Runs XiDataHelper's main with System.out captured as UTF-8 and checks that it prints "RESULT: "
 * followed by indented XML. The printed XML is then parsed back and read through getString and
 * getArray. A second test pretty-prints namespaced SOAP-style XML, parses the output again, and
 * checks that names, escaped attribute and text values, and an element taken out of the default
 * namespace all survive.
 */
package com.tibco.spin.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * XiDataHelper's demo prints its document as indented XML.
 */
public class XiDataHelperTest {

	@Test
	public void demoPrintsIndentedDocument() throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// UTF-8 is used both to write and to read the buffer, so any non-ASCII output decodes as
		// it was written.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			XiDataHelper.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String printed = buf.toString("UTF-8");
		assertTrue(printed, printed.startsWith("RESULT: <?xml"));
		// Two spaces of indentation per level: Item at depth one, Entry at depth two.
		assertTrue(printed, printed.contains("\n  <Item>\n    <Entry>Sample</Entry>\n  </Item>"));

		// Dropping the "RESULT: " prefix leaves the XML; getFirstChild steps from the document
		// node to the Root element.
		XiNode root = XiDataHelper.toXml(printed.substring("RESULT: ".length())).getFirstChild();
		assertEquals("Root", root.getName().getLocalName());
		assertEquals("Sample", XiDataHelper.getString(root, "Root"));
		XiNode[] items = XiDataHelper.getArray(root, "Item");
		assertEquals(2, items.length);
		for (int i = 0; i < items.length; i++) {
			assertEquals("Sample", XiDataHelper.getString(items[i], "Entry"));
		}
		// Walks three siblings on from Root's first child and expects nothing there, so Root must
		// end after its third child node.
		assertNull(root.getFirstChild().getNextSibling().getNextSibling().getNextSibling());
	}

	/** Namespaced XML (as SoapTracer pretty-prints it) keeps names, attributes and text. */
	@Test
	public void namespacedXmlSurvivesPrettyPrintAndReparse() throws Exception {
		String ns = "urn:example";
		// The a attribute holds an escaped quote, v holds escaped < and &, and plain resets the
		// default namespace to none.
		String in = "<e:Envelope xmlns:e='" + ns + "'><e:Body><op xmlns='urn:op' a='x&quot;y'>"
				+ "<v>1 &lt; 2 &amp; 3</v><plain xmlns=''/></op></e:Body></e:Envelope>";
		String out = XiDataHelper.toString(XiDataHelper.toXml(in), true);
		XiNode body = XiDataHelper.toXml(out).getFirstChild().getFirstChild();

		assertEquals(ExpandedName.makeName(ns, "Body"), body.getName());
		XiNode op = body.getFirstChild();
		assertEquals(ExpandedName.makeName("urn:op", "op"), op.getName());
		assertEquals("x\"y", XiDataHelper.getAttribute(op, "a"));
		XiNode v = op.getFirstChild();
		assertEquals(ExpandedName.makeName("urn:op", "v"), v.getName());
		assertEquals("1 < 2 & 3", v.getStringValue());
		// plain was declared with xmlns='', so after the round trip its name must carry no
		// namespace.
		assertEquals(ExpandedName.makeName("plain"), v.getNextSibling().getName());
	}
}
