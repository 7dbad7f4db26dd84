/*
 * Stand-in for the maker's com.tibco.xml.tns.TargetNamespace, which can't be had.
 */
package com.tibco.xml.tns;

public interface TargetNamespace {
}
