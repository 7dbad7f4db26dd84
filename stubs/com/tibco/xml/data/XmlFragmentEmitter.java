/*
 * Stand-in for the maker's com.tibco.xml.data.XmlFragmentEmitter, which can't be had.
 */
package com.tibco.xml.data;

public interface XmlFragmentEmitter extends XmlEmitter {
}
