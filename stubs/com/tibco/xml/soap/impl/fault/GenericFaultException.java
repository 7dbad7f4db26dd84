/*
 * Stand-in for the maker's com.tibco.xml.soap.impl.fault.GenericFaultException, which can't be had.
 */
package com.tibco.xml.soap.impl.fault;

import com.tibco.xml.data.XmlEmitter;
import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.api.SoapFault;
import com.tibco.xml.soap.api.SoapFaultCode;
import com.tibco.xml.soap.api.SoapFaultException;
import com.tibco.xml.soap.api.SoapMessage;
import com.tibco.xml.soap.api.data.XmlElement;
import com.tibco.xml.soap.helpers.XmlElementHelper;
import com.tibco.xml.soap.helpers.XmlTextEmitter;
import com.tibco.xml.soap.impl.DefaultSoapMessage;

/**
 * A fault that builds its own fault message: a SOAP 1.1 Fault (faultcode, faultstring,
 * faultactor, detail) or a SOAP 1.2 Fault (Code/Value with Subcodes, Reason/Text, Node, Role,
 * Detail).
 */
public class GenericFaultException extends SoapFaultException {

	public GenericFaultException(SoapFault fault) {
		super(fault);
	}

	/**
	 * A DefaultSoapMessage whose body is the Fault. The envelope namespace picks the version: the
	 * SOAP 1.1 one (or null) gives a SOAP 1.1 fault, any other a SOAP 1.2 fault.
	 */
	public SoapMessage createFaultMessage(String envNs) {
		String env = envNs == null ? DefaultSoapMessage.SOAP11_NS : envNs;
		boolean v11 = DefaultSoapMessage.SOAP11_NS.equals(env);
		DefaultSoapMessage msg = new DefaultSoapMessage(env);
		XmlElement block = XmlElementHelper.createXmlElement();
		XmlEmitter e = block.getXmlEmitter();
		e.declareNamespace(env, v11 ? "SOAP-ENV" : "soap-env");
		e.openElement(ExpandedName.makeName(env, "Fault"));
		if (v11) {
			SoapFaultCode code = getCode();
			simple(e, ExpandedName.makeName("faultcode"), code == null ? null : code.getValue());
			simple(e, ExpandedName.makeName("faultstring"), getFaultString());
			if (getFaultActor() != null) {
				simple(e, ExpandedName.makeName("faultactor"), getFaultActor());
			}
			detail(e, ExpandedName.makeName("detail"));
		} else {
			e.openElement(ExpandedName.makeName(env, "Code"));
			code(e, env, getCode());
			e.closeElement();
			e.openElement(ExpandedName.makeName(env, "Reason"));
			e.openElement(ExpandedName.makeName(env, "Text"));
			e.attribute(ExpandedName.makeName(XmlTextEmitter.XML_NS, "lang"), getLang() == null ? "en" : getLang());
			e.text(getReason() == null ? "" : getReason());
			e.closeElement();
			e.closeElement();
			if (getNode() != null) {
				simple(e, ExpandedName.makeName(env, "Node"), getNode());
			}
			if (getRole() != null) {
				simple(e, ExpandedName.makeName(env, "Role"), getRole());
			}
			detail(e, ExpandedName.makeName(env, "Detail"));
		}
		e.closeElement();
		msg.getSoapBodyBlocks().add(block);
		return msg;
	}

	/** Value, then Subcode with its own Value and Subcode, inside an open Code or Subcode. */
	private static void code(XmlEmitter e, String env, SoapFaultCode code) {
		simple(e, ExpandedName.makeName(env, "Value"), code == null ? null : code.getValue());
		if (code != null && code.getSubcode() != null) {
			e.openElement(ExpandedName.makeName(env, "Subcode"));
			code(e, env, code.getSubcode());
			e.closeElement();
		}
	}

	/** An element with text, or with a QName as text (its namespace declared on it). */
	private static void simple(XmlEmitter e, ExpandedName name, Object value) {
		String text = "";
		if (value instanceof ExpandedName) {
			ExpandedName q = (ExpandedName) value;
			String ns = q.getNamespaceURI();
			text = q.getLocalName();
			if (ns != null && ns.length() > 0) {
				String p = e.declareNamespace(ns, null);
				if (p != null && p.length() > 0) {
					text = p + ":" + text;
				}
			}
		} else if (value != null) {
			text = value.toString();
		}
		e.openElement(name);
		e.text(text);
		e.closeElement();
	}

	/**
	 * The detail element, when there is a detail cursor. A cursor on a detail element gives its
	 * child elements; a cursor on an entry gives that entry and its following siblings.
	 */
	private void detail(XmlEmitter e, ExpandedName name) {
		XmlCursor d = getDetail();
		if (d == null) {
			return;
		}
		e.openElement(name);
		ExpandedName n = d.getName();
		boolean onDetail = n != null && name.getLocalName().equals(n.getLocalName());
		if (!onDetail || d.moveToFirstChild()) {
			do {
				if (d.getNodeType() == 1) {
					XmlTextEmitter.copy(d, e);
				}
			} while (d.moveToFollowingSibling());
			if (onDetail) {
				d.moveToParent();
			}
		}
		e.closeElement();
	}
}
