package com.tibco.spin.soap.processors.filters;

import com.tibco.xml.data.primitive.ExpandedName;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SaxFilter that renames the item, using the new name passed to the constructor.
 */
public class ArrayItemRenamingSaxFilter extends XMLFilterBase {
	private ExpandedName arrayTypeName = ARRAYTYPE_EXPANDED_NAME;
	private ExpandedName newItemName;
	private ExpandedName oldItemName;
	/**
	 * One entry per open element, true when that element carries an arrayType attribute. The
	 * initial FALSE stands for the document level, so peek never fails on the root.
	 */
	private Stack arrayFlagStack;
	/**
	 * Names of the open elements that carry arrayType; the innermost one is checked against
	 * excludedNames.
	 */
	private Stack arrayNameStack;
	//Only expandedNames are added to excludedNames
	private List excludedNames;


	public static final ExpandedName	ARRAYTYPE_EXPANDED_NAME 		= ExpandedName.makeName("http://schemas.xmlsoap.org/soap/encoding/", "arrayType");

	
	public ArrayItemRenamingSaxFilter(ExpandedName newItemName, List excludedNames) {
		this.newItemName = newItemName;
		arrayFlagStack = new Stack();
		arrayNameStack = new Stack();
		arrayFlagStack.push(Boolean.FALSE);
		this.excludedNames = excludedNames;
	}

	public ExpandedName getOldItemName() {
		return oldItemName;
	}

	private boolean hasArrayType(String uri, String localName, String qName, Attributes attrs) {
		boolean ret = (attrs.getIndex("http://schemas.xmlsoap.org/soap/encoding/", "arrayType") >= 0);
		if (!ret) {
			ret = (attrs.getIndex("http://www.w3.org/2003/05/soap-encoding", "arrayType") >= 0);
		}
		return ret;
	}
	
	/**
	 * A child of an array element is renamed to newItemName unless the enclosing array name is
	 * excluded, and oldItemName keeps its last original name. An empty namespace is treated as
	 * null while names are compared, then restored as "" for the downstream handler.
	 */
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		if (uri.equals("")) {
			uri = null;
		}

		if (((Boolean)arrayFlagStack.peek()).booleanValue() && (arrayNameStack.isEmpty() == false) && isNotExcluded((ExpandedName)arrayNameStack.peek())) {
			oldItemName = ExpandedName.makeName(uri, localName);
			uri = newItemName.getNamespaceURI();
			localName = newItemName.getLocalName();
		}

		if (hasArrayType(uri, localName, qName, atts)) {
			// this is a complex array type, rename subelements
			arrayNameStack.push(ExpandedName.makeName(uri,localName));
		}

		arrayFlagStack.push(new Boolean(hasArrayType(uri, localName, qName, atts)));

		if (uri == null) {
			uri = "";
		}
		super.startElement(uri, localName, qName, atts);
	}

	/**
	 * A null or empty list excludes nothing.
	 */
	private boolean isNotExcluded(ExpandedName topLevelMsgName) {		
		if (excludedNames != null && excludedNames.isEmpty())
			return true;
		else {
			if (excludedNames != null) {
				Iterator iter = excludedNames.iterator();
				while (iter.hasNext()) {
					if (((ExpandedName)iter.next()).equals(topLevelMsgName))
						return false;
				}
			}
			return true;
		}
	}

	/**
	 * Pops this element's own flag first, so peek now gives the parent's flag. The array name is
	 * dropped when its own end tag arrives. End tags are then renamed by the same rule as start
	 * tags, so they match.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
		arrayFlagStack.pop();

		if (uri.equals("")) {
			uri = null;
		}

		if (arrayFlagStack.peek().equals(Boolean.FALSE) && (arrayNameStack.isEmpty() == false) && arrayNameStack.lastElement().equals(ExpandedName.makeName(uri, localName))) {
			arrayNameStack.pop();
		}

		if (((Boolean)arrayFlagStack.peek()).booleanValue() && (arrayNameStack.isEmpty() == false) && isNotExcluded((ExpandedName)arrayNameStack.peek())) {
			oldItemName = ExpandedName.makeName(uri, localName);
			uri = newItemName.getNamespaceURI();
			localName = newItemName.getLocalName();
		}

		if (uri == null) {
			uri = "";
		}
		super.endElement(uri, localName, qName);
	}

}
