/*
 * Stand-in for the maker's com.tibco.xml.soap.api.data.HRefCursorResolver, which can't be had.
 */
package com.tibco.xml.soap.api.data;

public interface HRefCursorResolver {
}
