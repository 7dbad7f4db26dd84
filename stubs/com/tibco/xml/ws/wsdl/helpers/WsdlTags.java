/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.WsdlTags, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers;

public interface WsdlTags {
}
