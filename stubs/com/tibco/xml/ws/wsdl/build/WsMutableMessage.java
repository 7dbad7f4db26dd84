/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.build.WsMutableMessage, which can't be had.
 */
package com.tibco.xml.ws.wsdl.build;

public interface WsMutableMessage extends WsMutableComponent {
}
