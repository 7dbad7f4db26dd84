/*
 * Stand-in for the maker's com.tibco.xml.tns.TargetNamespaceProvider, which can't be had.
 */
package com.tibco.xml.tns;

public interface TargetNamespaceProvider {
	TargetNamespace getNamespace(String arg0, Class arg1);
}
