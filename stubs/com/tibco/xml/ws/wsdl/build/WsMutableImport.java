/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.build.WsMutableImport, which can't be had.
 */
package com.tibco.xml.ws.wsdl.build;

import com.tibco.xml.ws.wsdl.WsDocumentation;

public interface WsMutableImport extends WsMutableComponent {
	WsDocumentation getDocumentation();
}
