package com.tibco.spin.soap.processors.filters;

import com.tibco.xml.soap.api.SoapMessage;

import java.util.ArrayList;

import org.xml.sax.ContentHandler;

/**
 * Inlines the SOAP-encoding multi-references: an element with href="#id" gets the content of
 * the body element with id="id".
 */
public class HRefResolvingSaxFilter extends XMLFilterBase {

	private SoapMessage message;
	private ArrayList visited;

	public HRefResolvingSaxFilter(SoapMessage message, ContentHandler next, ArrayList visited) {
		this.message = message;
		this.visited = visited;
		setContentHandler(next);
	}
}
