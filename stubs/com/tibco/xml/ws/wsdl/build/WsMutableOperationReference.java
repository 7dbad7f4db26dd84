/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.build.WsMutableOperationReference, which can't be had.
 */
package com.tibco.xml.ws.wsdl.build;

public interface WsMutableOperationReference extends WsMutableComponent {
}
