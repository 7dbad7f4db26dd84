/*
 * Rewrites a SOAP-encoded stream so that each referring element carries its target's data in
 * place. On a reference it finds the body block by id and merges the block's attributes into the
 * element's own. It then streams the block's children back through this same filter, which is how
 * references inside the inlined content get resolved. The visited list is the only state shared
 * across these nested passes.
 */
package com.tibco.spin.soap.processors.filters;

import com.tibco.sax.AttributesImpl;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.processor.XmlCursor2SAXContent;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;

import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Inlines the SOAP-encoding multi-references: an element with href="#id" (SOAP 1.1) or
 * enc:ref="id" (SOAP 1.2) gets the attributes and the content of the body block whose id is
 * "id". References inside the inlined content are resolved too; the ids being inlined are kept
 * in the given list, so that a cycle is not followed again.
 */
public class HRefResolvingSaxFilter extends XMLFilterBase {

	private static final ExpandedName ID = ExpandedName.makeName("id");
	private static final ExpandedName ID_12 = ExpandedName.makeName("http://www.w3.org/2003/05/soap-encoding", "id");
	private static final String ENC_12 = "http://www.w3.org/2003/05/soap-encoding";

	private SoapMessage message;
	private ArrayList visited;

	public HRefResolvingSaxFilter(SoapMessage message, ContentHandler next, ArrayList visited) {
		this.message = message;
		this.visited = visited;
		setContentHandler(next);
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		int index = attributes.getIndex("", "href");
		// href counts only as a local reference, so "#part3" gives "part3". An href without "#" is
		// ignored and the SOAP 1.2 ref attribute is tried instead. index ends on whichever
		// attribute supplied the reference, and that is the one removed below.
		String ref = index >= 0 && attributes.getValue(index).startsWith("#") ? attributes.getValue(index).substring(1) : null;
		if (ref == null) {
			index = attributes.getIndex(ENC_12, "ref");
			ref = index >= 0 ? attributes.getValue(index) : null;
		}
		// There is no target when the id is already being inlined further up, or when no body
		// block has it. The element then passes through unchanged, reference included.
		XmlCursor target = ref == null || visited.contains(ref) ? null : findBlock(ref);
		if (target == null) {
			super.startElement(uri, localName, qName, attributes);
			return;
		}
		AttributesImpl merged = new AttributesImpl(attributes);
		merged.removeAttribute(index);
		if (target.moveToFirstAttribute()) {
			do {
				ExpandedName name = target.getName();
				// The block's id attributes are left out. An attribute the referring element
				// already has wins over the block's.
				if (!name.equals(ID) && !name.equals(ID_12) && merged.getIndex(ns(name), name.getLocalName()) < 0) {
					merged.addAttribute(ns(name), name.getLocalName(), name.getLocalName(), "CDATA", target.getStringValue());
				}
			} while (target.moveToNextAttribute());
			target.moveToParent();
		}
		super.startElement(uri, localName, qName, merged);
		// The id stays in visited only while its content streams. Another reference to the same
		// block elsewhere is inlined again; one inside the block itself is not.
		visited.add(ref);
		XmlCursor2SAXContent.streamDocument(target, new ContentOnly(this));
		visited.remove(ref);
	}

	private static String ns(ExpandedName name) {
		return name.getNamespaceURI() == null ? "" : name.getNamespaceURI();
	}

	private XmlCursor findBlock(String id) {
		// Searches the body blocks in order and returns the first whose unqualified id or SOAP 1.2
		// id equals the reference.
		for (Iterator it = message.getSoapBodyBlocks().iterator(); it.hasNext();) {
			XmlCursor cursor = ((XmlElement) it.next()).getXmlCursor();
			if (id.equals(cursor.getAttributeStringValue(ID)) || id.equals(cursor.getAttributeStringValue(ID_12))) {
				return cursor;
			}
		}
		return null;
	}

	/**
	 * Passes on the events inside the streamed element, leaving out the element itself.
	 */
	private static class ContentOnly extends XMLFilterImpl {
		/**
		 * Depth 0 is outside the block. The block's own start takes it to 1 and its end back to 0,
		 * so only those two events are swallowed.
		 */
		private int depth = 0;

		ContentOnly(ContentHandler next) {
			setContentHandler(next);
		}

		/**
		 * Document events from the streaming are dropped, so the inlined content doesn't start or
		 * end the outer document.
		 */
		public void startDocument() {
		}

		public void endDocument() {
		}

		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			if (depth++ > 0) {
				super.startElement(uri, localName, qName, attributes);
			}
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (--depth > 0) {
				super.endElement(uri, localName, qName);
			}
		}
	}
}
