/*
 * Stand-in for the maker's com.tibco.xml.soap.api.SoapFault, which can't be had.
 */
package com.tibco.xml.soap.api;

import com.tibco.xml.data.cursor.XmlCursor;
import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.soap.impl.fault.impl.DefaultSoapFaultCode;

/**
 * The content of a SOAP fault: code, fault string (SOAP 1.2 reason) with its language, actor
 * (SOAP 1.2 role), node and a cursor on the detail content.
 */
public class SoapFault {
	public static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";

	public static final ExpandedName CODE_NAME_V12 = ExpandedName.makeName(SOAP12_NS, "Code");
	public static final ExpandedName CODE_VALUE_NAME_V12 = ExpandedName.makeName(SOAP12_NS, "Value");
	public static final ExpandedName DETAIL_NAME_V12 = ExpandedName.makeName(SOAP12_NS, "Detail");
	public static final ExpandedName NODE_NAME_V12 = ExpandedName.makeName(SOAP12_NS, "Node");
	public static final ExpandedName REASON_NAME_V12 = ExpandedName.makeName(SOAP12_NS, "Reason");
	public static final ExpandedName ROLE_NAME_V12 = ExpandedName.makeName(SOAP12_NS, "Role");
	public static final ExpandedName SUBCODE_NAME_V12 = ExpandedName.makeName(SOAP12_NS, "Subcode");

	final SoapFaultCode code;
	final String faultString;
	final String lang;
	final String actor;
	final String node;
	final XmlCursor detail;

	/**
	 * A SOAP 1.1 fault: faultcode, faultstring, faultactor (may be null) and detail (a cursor on
	 * the first detail entry, or null).
	 */
	public SoapFault(ExpandedName code, String faultString, String faultActor, XmlCursor detail) {
		this(new DefaultSoapFaultCode(code, null), faultString, null, detail, faultActor, null);
	}

	/**
	 * A SOAP 1.2 fault: code, reason, the reason's xml:lang (may be null), detail and role.
	 */
	public SoapFault(SoapFaultCode code, String reason, String lang, XmlCursor detail, String role) {
		this(code, reason, lang, detail, role, null);
	}

	/** As the SOAP 1.2 constructor, with the Node. */
	public SoapFault(SoapFaultCode code, String reason, String lang, XmlCursor detail, String role, String node) {
		this.code = code;
		this.faultString = reason;
		this.lang = lang;
		this.detail = detail;
		this.actor = role;
		this.node = node;
	}
}
