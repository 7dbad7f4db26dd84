/*
 * Checks WsdlHelper lookups on the WSDL files under the wsdl/lookups test resources, loaded
 * through one FileSystemTnsCache shared by the class. wsdl fetches a parsed document by its
 * location in that cache. The tests then find services by endpoint address, operations by service
 * name, SOAP actions, endpoints and binding styles. The quote file covers document/literal; the
 * calc file covers an RPC service with a SOAP 1.2 and a SOAP 1.1 port.
 */
package com.tibco.spin.wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tibco.spin.share.FileSystemTnsCache;
import com.tibco.spin.utils.TNSCacheUtils;
import com.tibco.xml.ws.wsdl.WsWsdl;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * WsdlHelper's lookups on WSDL files loaded through FileSystemTnsCache.
 */
public class WsdlHelperLookupTest {
    private static FileSystemTnsCache agent;
    /**
     * Instance helper; JUnit makes a new one for each test.
     */
    private final WsdlHelper helper = new WsdlHelper();

    @BeforeClass
    public static void load() throws Exception {
        agent = new FileSystemTnsCache(new File(WsdlHelperLookupTest.class.getResource("/wsdl/lookups").toURI()).getPath());
    }

    private static WsWsdl wsdl(String name) {
        // The cast fails with ClassCastException if the location does not resolve to a WsWsdl.
        return (WsWsdl) TNSCacheUtils.getDocumentForLocation(agent, name);
    }

    private static List operationNames(List operations) {
        List names = new ArrayList();
        for (Iterator it = operations.iterator(); it.hasNext();) {
            // Names come from the port type operation that each binding operation points to, in
            // the order getOperations returned them.
            names.add(((BindingOperation) it.next()).getOperation().getLocalName());
        }
        return names;
    }

    @Test
    public void documentLiteralServiceIsFoundByLocationWithItsOperationsActionAndEndpoint() {
        WsWsdl quote = wsdl("quote.wsdl");
        assertEquals("QuoteService", helper.getService(quote, "http://localhost:8080/services/quote").getName().getLocalName());
        List operations = helper.getOperations(quote, "QuoteService");
        assertEquals(java.util.Arrays.asList(new String[] {"getQuote", "ping"}), operationNames(operations));
        BindingOperation getQuote = (BindingOperation) operations.get(0);
        // The binding operation must link to the very operation object of the port type, and
        // getQuote is that port type's first operation.
        assertSame(getQuote.getBinding().getPortType().getOperations().next(), getQuote.getOperation());
        assertTrue(WsdlHelper.isDocumentOriented(getQuote));
        assertTrue(WsdlHelper.isLiteralBody(getQuote, true));
        assertEquals("urn:example:quote/getQuote", helper.getSoapAction(quote, "QuoteService", "getQuote"));
        assertEquals("http://localhost:8080/services/quote", helper.getEndpointURL(quote, "QuoteService", "ping"));
        // An address that no qualifying port uses gives null rather than an exception.
        assertNull(helper.getService(quote, "http://localhost:8080/services/other"));
    }

    @Test
    public void onlyTheSoap11PortOfAnRpcServiceQualifies() {
        WsWsdl calc = wsdl("calc.wsdl");
        // The SOAP 1.2 port comes first in the service but is not a SOAP 1.1 binding.
        assertNull(helper.getService(calc, "http://localhost:8080/services/calc12"));
        // The same service is found through its SOAP 1.1 port address.
        assertEquals("CalcService", helper.getService(calc, "http://localhost:8080/services/calc").getName().getLocalName());
        assertEquals("urn:example:calc#add", helper.getSoapAction(calc, "CalcService", "add"));
        assertEquals("http://localhost:8080/services/calc", helper.getEndpointURL(calc, "CalcService", "add"));
        BindingOperation add = helper.getOperation(calc, "CalcService", "add");
        assertTrue(WsdlHelper.isRpcOriented(add));
        assertEquals("urn:example:calc", WsdlHelper.getBodyNamespace(add, true));
    }

    @Test
    public void noServiceMeansEveryPortTypeOperationAndNoAction() {
        WsWsdl calc = wsdl("calc.wsdl");
        // With the service name <No service>, getOperations lists the port type's operations, and
        // getSoapAction returns an empty string rather than null.
        assertEquals(java.util.Collections.singletonList("add"), operationNames(helper.getOperations(calc, "<No service>")));
        assertEquals("", helper.getSoapAction(calc, "<No service>", "add"));
    }
}
