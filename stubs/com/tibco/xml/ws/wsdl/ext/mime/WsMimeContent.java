/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.mime.WsMimeContent, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.mime;

public interface WsMimeContent {
	String getPart();
	String getType();
	void setPart(String arg0);
	void setType(String arg0);
}
