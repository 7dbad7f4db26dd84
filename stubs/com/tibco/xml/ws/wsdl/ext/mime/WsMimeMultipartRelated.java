/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.mime.WsMimeMultipartRelated, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.mime;

public interface WsMimeMultipartRelated {
	java.util.Iterator getParts();
}
