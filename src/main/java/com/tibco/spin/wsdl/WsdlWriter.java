/*
 * Serializes a WSDL model into a formatted string, using the library's DefaultFactory to write
 * into an in-memory StringWriter. Any write failure propagates to the caller as an exception.
 */
package com.tibco.spin.wsdl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsWsdl;
import com.tibco.xml.ws.wsdl.helpers.DefaultFactory;

import java.io.StringWriter;

public class WsdlWriter {
    public static String writeToString(WsWsdl wsdl) throws Exception {
        StringWriter writer = new StringWriter();
        DefaultFactory.newInstance().writeFormatted(wsdl, writer);
        return writer.toString();
    }

    public static String writeToString(WsWsdl wsdl, ExpandedName rootElement, String partName) throws Exception {
        return writeToString(wsdl);
    }
}
