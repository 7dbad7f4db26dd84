/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.fault.IncomingFaultException, which can't be had.
 */
package com.tibco.xml.soap.impl.fault;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.data.primitive.PrefixToNamespaceResolver;
import com.tibco.xml.soap.api.SoapFault;
import com.tibco.xml.soap.api.SoapFaultCode;
import com.tibco.xml.soap.api.SoapFaultException;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.helpers.XmlTextEmitter;
import com.tibco.xml.soap.impl.fault.impl.DefaultSoapFaultCode;

import java.util.List;

/**
 * A received fault message; getParsedException reads its Fault block (SOAP 1.1 or 1.2).
 */
public class IncomingFaultException extends Exception {
	private static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";

	private final SoapMessage message;

	public IncomingFaultException(SoapMessage message) {
		super("SOAP fault received");
		this.message = message;
	}

	/**
	 * The fault of the first body block named Fault. Its detail is a cursor on the detail (SOAP
	 * 1.2: Detail) element, or null when there is none.
	 *
	 * @throws IllegalArgumentException when the body holds no Fault
	 */
	public SoapFaultException getParsedException() {
		List blocks = message.getSoapBodyBlocks();
		XmlElement fault = null;
		ExpandedName faultName = null;
		for (int i = 0; blocks != null && i < blocks.size() && fault == null; i++) {
			XmlCursor c = ((XmlElement) blocks.get(i)).getXmlCursor();
			if (c != null && c.getName() != null && "Fault".equals(c.getName().getLocalName())) {
				fault = (XmlElement) blocks.get(i);
				faultName = c.getName();
			}
		}
		if (fault == null) {
			throw new IllegalArgumentException("The message body holds no Fault");
		}
		if (!SOAP12_NS.equals(faultName.getNamespaceURI())) {
			ExpandedName code = qname(child(fault, "faultcode"));
			String string = text(child(fault, "faultstring"));
			String actor = text(child(fault, "faultactor"));
			return new GenericFaultException(new SoapFault(code, string, actor, child(fault, "detail")));
		}
		XmlCursor codeCursor = child(fault, "Code");
		SoapFaultCode code = codeCursor == null ? new DefaultSoapFaultCode(null, null) : code(codeCursor);
		String reason = null;
		String lang = null;
		XmlCursor r = child(fault, "Reason");
		if (r != null && moveToChild(r, "Text")) {
			reason = r.getStringValue();
			lang = r.getAttributeStringValue(ExpandedName.makeName(XmlTextEmitter.XML_NS, "lang"));
		}
		return new GenericFaultException(new SoapFault(code, reason, lang, child(fault, "Detail"),
				text(child(fault, "Role")), text(child(fault, "Node"))));
	}

	/** Value and Subcode of a Code or Subcode element. */
	private static SoapFaultCode code(XmlCursor c) {
		ExpandedName value = null;
		SoapFaultCode sub = null;
		if (c.moveToFirstChild()) {
			do {
				if (c.getNodeType() == 1 && "Value".equals(c.getName().getLocalName())) {
					value = qname(c);
				} else if (c.getNodeType() == 1 && "Subcode".equals(c.getName().getLocalName())) {
					sub = code(c);
				}
			} while (c.moveToFollowingSibling());
			c.moveToParent();
		}
		return new DefaultSoapFaultCode(value, sub);
	}

	/** A fresh cursor on the block's first child element with that local name, or null. */
	private static XmlCursor child(XmlElement block, String local) {
		XmlCursor c = block.getXmlCursor();
		return moveToChild(c, local) ? c : null;
	}

	private static boolean moveToChild(XmlCursor c, String local) {
		if (!c.moveToFirstChild()) {
			return false;
		}
		do {
			if (c.getNodeType() == 1 && local.equals(c.getName().getLocalName())) {
				return true;
			}
		} while (c.moveToFollowingSibling());
		c.moveToParent();
		return false;
	}

	private static String text(XmlCursor c) {
		return c == null ? null : c.getStringValue();
	}

	/** The element's text as a QName, its prefix resolved in the element's scope. */
	private static ExpandedName qname(XmlCursor c) {
		if (c == null) {
			return null;
		}
		String v = c.getStringValue().trim();
		int colon = v.indexOf(':');
		String prefix = colon < 0 ? "" : v.substring(0, colon);
		String local = v.substring(colon + 1);
		String ns = null;
		try {
			ns = c.getNamespaceURIForPrefix(prefix);
		} catch (PrefixToNamespaceResolver.PrefixNotFoundException e) {
			ns = null;
		}
		return ExpandedName.makeName(ns, local);
	}
}
