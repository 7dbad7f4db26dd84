/*
 * Stand-in for the maker's com.tibco.xml.channel.infoset.XmlContentHandler, which can't be had.
 */
package com.tibco.xml.channel.infoset;

public interface XmlContentHandler {
}
