/*
 * Stand-in for the maker's com.tibco.xml.data.XmlFragmentEmitter, which can't be had.
 */
package com.tibco.xml.data;

/**
 * An emitter that accepts a fragment: zero or several top-level elements.
 */
public interface XmlFragmentEmitter extends XmlEmitter {
}
