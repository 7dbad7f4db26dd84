/*
 * Loads stock.wsdl from the /wsdl/schemas test resources into a file-system namespace cache and
 * builds the input element of StockService's lookup operation. It then captures what
 * SoapBindingHelper.dumpSchema prints to System.out and parses that text back with Apache
 * XmlSchema. The checks are that the dumped schema imports urn:example:stock and that the
 * inputMessage type's sequence starts with a reference to that namespace's Lookup element.
 */
package com.tibco.spin.schema;

import static org.junit.Assert.assertEquals;

import com.tibco.spin.config.PartConfigList;
import com.tibco.spin.share.FileSystemTnsCache;
import com.tibco.spin.utils.TNSCacheUtils;
import com.tibco.spin.wsdl.BindingOperation;
import com.tibco.spin.wsdl.SoapBindingHelper;
import com.tibco.spin.wsdl.SoftBoundOperation;
import com.tibco.spin.wsdl.WsdlHelper;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.ws.wsdl.WsWsdl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import javax.xml.namespace.QName;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaComplexType;
import org.apache.ws.commons.schema.XmlSchemaElement;
import org.apache.ws.commons.schema.XmlSchemaImport;
import org.apache.ws.commons.schema.XmlSchemaCollection;
import org.apache.ws.commons.schema.XmlSchemaSequence;
import org.junit.Test;

/**
 * The schema of an operation's input as SoapBindingHelper.dumpSchema prints it (the writer the
 * debug report uses) is XSD that XmlSchema reads back: the document/literal part refers to the
 * global element of the imported namespace.
 */
public class OperationSchemaDumpTest {
	@Test
	public void dumpedInputSchemaReadsBackWithItsImportedPartElement() throws Exception {
		FileSystemTnsCache agent = new FileSystemTnsCache(new File(getClass().getResource("/wsdl/schemas").toURI()).getPath());
		BindingOperation lookup = new WsdlHelper().getOperation((WsWsdl) TNSCacheUtils.getDocumentForLocation(agent, "stock.wsdl"), "StockService", "lookup");
		SmElement input = Wsdl2SchemaHelper.INSTANCE.getInputForOperation(new SoftBoundOperation(lookup, true), "",
				PartConfigList.createFromHeaders(lookup, true), null, null);

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// dumpSchema writes only to standard output, so System.out is swapped for a buffer. The
		// finally block puts it back even if the dump throws, so later tests still print to the
		// console.
		System.setOut(new PrintStream(buffer, true));
		try {
			SoapBindingHelper.dumpSchema(input);
		} finally {
			System.setOut(out);
		}
		String text = buffer.toString();
		// Text printed before the XML declaration is cut off so the parser sees only the document.
		// If no "<?xml" is printed, indexOf returns -1 and substring throws.
		XmlSchema schema = new XmlSchemaCollection().read(new StringReader(text.substring(text.indexOf("<?xml"))));

		// get(0) relies on the namespace import being the first external of the dumped schema.
		assertEquals("urn:example:stock", ((XmlSchemaImport) schema.getExternals().get(0)).getNamespace());
		XmlSchemaElement element = schema.getElementByName("inputMessage");
		// Follows the element's named type to its complex type and casts that type's particle to a
		// sequence. A dump whose content model is not a sequence fails here with a
		// ClassCastException rather than an assertion message.
		XmlSchemaSequence body = (XmlSchemaSequence) ((XmlSchemaComplexType) schema.getTypeByName(element.getSchemaTypeName())).getParticle();
		assertEquals(new QName("urn:example:stock", "Lookup"), ((XmlSchemaElement) body.getItems().get(0)).getRef().getTargetQName());
	}
}
