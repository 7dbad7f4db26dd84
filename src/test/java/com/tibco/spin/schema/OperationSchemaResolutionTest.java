/*
 * Checks how Wsdl2SchemaHelper resolves operation parts against WSDL and XSD files under
 * /wsdl/schemas, which the @BeforeClass method loads once into a shared FileSystemTnsCache. Each
 * test looks up a bound operation by WSDL location, service and operation name. It builds the
 * input element with header parts from PartConfigList and inspects the first particle of a content
 * model. One test expects the part to be the very element object the cache holds for the imported
 * namespace. The other runs fixSoapArrayWildcards and expects the encoded array to hold a
 * repeating string item element.
 */
package com.tibco.spin.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.tibco.spin.config.PartConfigList;
import com.tibco.spin.share.FileSystemTnsCache;
import com.tibco.spin.utils.TNSCacheUtils;
import com.tibco.spin.wsdl.BindingOperation;
import com.tibco.spin.wsdl.SoftBoundOperation;
import com.tibco.spin.wsdl.WsdlHelper;
import com.tibco.xml.schema.SmElement;
import com.tibco.xml.schema.SmParticle;
import com.tibco.xml.schema.flavor.XSDL;
import com.tibco.xml.ws.wsdl.WsWsdl;

import java.io.File;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Operation schema rules that OperationSchemaTest does not reach: part elements declared in a separate XSD file
 * that the WSDL imports, and the SOAP 1.1 encoded array (soapenc:Array restricted with a
 * wsdl:arrayType attribute).
 */
public class OperationSchemaResolutionTest {
    /**
     * Static so that the one cache filled in load serves every test of the class.
     */
    private static FileSystemTnsCache agent;

    @BeforeClass
    public static void load() throws Exception {
        agent = new FileSystemTnsCache(new File(OperationSchemaResolutionTest.class.getResource("/wsdl/schemas").toURI()).getPath());
    }

    private static BindingOperation operation(String wsdl, String service, String name) {
        return new WsdlHelper().getOperation((WsWsdl) TNSCacheUtils.getDocumentForLocation(agent, wsdl), service, name);
    }

    /**
     * Reads only the first particle of the element type's content model. next() throws if the
     * model is empty, and a type without a content model fails with a NullPointerException.
     */
    private static SmParticle first(SmElement element) {
        return (SmParticle) element.getType().getContentModel().getParticles().next();
    }

    @Test
    public void documentLiteralPartIsTheGlobalElementOfTheImportedSchemaFile() {
        BindingOperation lookup = operation("stock.wsdl", "StockService", "lookup");
        SmElement input = Wsdl2SchemaHelper.INSTANCE.getInputForOperation(new SoftBoundOperation(lookup, true), "",
                PartConfigList.createFromHeaders(lookup, true), null, null);
        SmElement part = (SmElement) first(input).getTerm();
        // assertSame rather than assertEquals: the part must be the global element object the
        // cache returns for that namespace, not an equal copy.
        assertSame(agent.getSmNamespaceProvider().getNamespace("urn:example:stock").getComponent(1, "Lookup"), part);
        assertEquals("urn:example:stock", ((SmElement) first(part).getTerm()).getNamespace());
    }

    @Test
    public void soap11EncodedArrayGetsRepeatingItemElementsOfItsArrayType() {
        BindingOperation place = operation("orders.wsdl", "OrdersService", "place");
        SmElement input = Wsdl2SchemaHelper.INSTANCE.getInputForOperation(new SoftBoundOperation(place, true), "",
                PartConfigList.createFromHeaders(place, true), null, null);
        // A separate pass over the element that is already built; the item element checked below
        // comes from this call and not from getInputForOperation.
        Wsdl2SchemaHelper.INSTANCE.fixSoapArrayWildcards(agent, input, new HashSet());
        SmParticle item = first((SmElement) first(input).getTerm());
        assertEquals("item", item.getTerm().getName());
        assertSame(XSDL.STRING, ((SmElement) item.getTerm()).getType());
        // An unbounded item shows up in the model as a maximum occurrence of Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, item.getMaxOccurrence());
    }
}
