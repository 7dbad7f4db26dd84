/*
 * Stand-in for the maker's com.tibco.xml.processor.SAXContent2XmlEmitter, which can't be had.
 */
package com.tibco.xml.processor;

import com.tibco.xml.data.XmlFragmentEmitter;

public class SAXContent2XmlEmitter extends org.xml.sax.helpers.DefaultHandler implements org.xml.sax.ContentHandler {
	public SAXContent2XmlEmitter(XmlFragmentEmitter arg0) {
	}
}
