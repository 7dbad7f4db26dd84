package com.tibco.spin.soap.processors.filters;

import org.xml.sax.helpers.XMLFilterImpl;

/**
 * The base of the SAX filters of the SOAP pipeline: each passes the events on to the
 * ContentHandler it is given, changing some of them on the way.
 */
public class XMLFilterBase extends XMLFilterImpl {

	public XMLFilterBase() {
		super();
	}
}
