/*
 * Stand-in for the maker's com.tibco.xml.datamodel.nodes.Text, which can't be had.
 */
package com.tibco.xml.datamodel.nodes;

public interface Text {
}
