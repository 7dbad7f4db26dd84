/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.data.SoapMessageHRefResolver, which can't be had.
 */
package com.tibco.xml.soap.impl.data;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.HRefCursorResolver;
import com.tibco.xml.soap.api.data.XmlElement;

import java.util.List;

/**
 * Resolves references to the elements of a message's body blocks by their id attribute (SOAP 1.1
 * id, or the SOAP 1.2 encoding id).
 */
public class SoapMessageHRefResolver implements HRefCursorResolver {
	private static final ExpandedName ID = ExpandedName.makeName("id");
	private static final ExpandedName ENC12_ID = ExpandedName.makeName("http://www.w3.org/2003/05/soap-encoding", "id");

	private final SoapMessage message;

	public SoapMessageHRefResolver(SoapMessage message) {
		this.message = message;
	}

	public XmlCursor resolve(String href) {
		if (href == null) {
			return null;
		}
		String id = href.startsWith("#") ? href.substring(1) : href;
		List blocks = message.getSoapBodyBlocks();
		for (int i = 0; i < blocks.size(); i++) {
			XmlCursor c = ((XmlElement) blocks.get(i)).getXmlCursor();
			if (c != null && find(c, id)) {
				return c;
			}
		}
		return null;
	}

	/** Moves the cursor to the first element at or below it with that id. */
	private static boolean find(XmlCursor c, String id) {
		if (id.equals(c.getAttributeStringValue(ID)) || id.equals(c.getAttributeStringValue(ENC12_ID))) {
			return true;
		}
		if (c.moveToFirstChild()) {
			do {
				if (c.getNodeType() == 1 && find(c, id)) {
					return true;
				}
			} while (c.moveToFollowingSibling());
			c.moveToParent();
		}
		return false;
	}
}
