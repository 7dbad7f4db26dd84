/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.impl.WsdlNode, which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

public interface WsdlNode {
}
