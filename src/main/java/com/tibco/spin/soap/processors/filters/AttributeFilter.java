/*
 * SAX filter that forwards events to the given handler after stripping from each element every
 * attribute whose namespace URI and local name match an ExpandedName in the supplied list.
 */
package com.tibco.spin.soap.processors.filters;

import com.tibco.sax.AttributesImpl;
import com.tibco.xml.data.primitive.ExpandedName;

import java.util.List;
import java.util.ListIterator;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * A SaxFilter that filters out attributes named in a list.
 *
 */

public class AttributeFilter extends XMLFilterBase {

	// List of ExpandedNames to be removed
	private List attributesToRemove;
	
	public AttributeFilter(ContentHandler pr, List attributesToRemove) {
		setContentHandler(pr);
		// Held by reference and read on every element that has attributes.
		this.attributesToRemove = attributesToRemove;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
	    if (attributes.getLength() > 0) {
		    AttributesImpl newAttributes = new AttributesImpl(attributes);
		    // Each listed name removes at most one attribute, the first index found. Elements
		    // without attributes skip the copy and pass through unchanged.
		    ListIterator iter = attributesToRemove.listIterator();
		    while (iter.hasNext()) {
		    	ExpandedName e = (ExpandedName) iter.next();
		    	int foundAt = newAttributes.getIndex(e.getNamespaceURI(), e.getLocalName());
		    	// remove the attribute if found
		    	if (foundAt >= 0) {
		    		newAttributes.removeAttribute(foundAt);
		    	}
		    }
	    	attributes = newAttributes;
	    }
		super.startElement(uri, localName, qName, attributes);

	}
}
