/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiFactoryFactory;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsExtensionElement;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapFault;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapStyle;
import com.tibco.xml.ws.wsdl.ext.soap11.WsSoapUse;

import java.util.HashMap;
import java.util.Map;

/**
 * An extension element of a WSDL component (soap:*, soap12:*, mime:*, jms:*, jndi:* ...). Its
 * content is the element itself as an XiNode: the typed getters and setters of the subclasses
 * read and write that node's attributes, so the node is what the writer writes. Attributes whose
 * value is a qualified name (soap:header@message) are kept as ExpandedNames beside the node and
 * given a prefix when written.
 */
public class ExtensionElementImpl extends ExtensionPoint implements WsExtensionElement {
	public static final String SOAP11 = "http://schemas.xmlsoap.org/wsdl/soap/";
	public static final String SOAP12 = "http://schemas.xmlsoap.org/wsdl/soap12/";
	public static final String MIME = "http://schemas.xmlsoap.org/wsdl/mime/";

	private final ExpandedName name;
	private XiNode content;
	private final Map qnames = new HashMap();

	public ExtensionElementImpl(ExpandedName name, XiNode content, WsdlNode parent) {
		super(parent);
		this.name = name;
		this.content = content;
	}

	/**
	 * The typed element for a SOAP 1.1, SOAP 1.2 or MIME element name, else a plain one. A null
	 * content gives an empty element of that name.
	 */
	public static ExtensionElementImpl create(ExpandedName name, XiNode content, WsdlNode parent) {
		String ns = name.getNamespaceURI();
		String local = name.getLocalName();
		if (SOAP11.equals(ns) || SOAP12.equals(ns)) {
			if ("binding".equals(local)) return new SoapBindingImpl(name, content, parent);
			if ("operation".equals(local)) return new SoapOperationImpl(name, content, parent);
			if ("body".equals(local)) return new SoapBodyImpl(name, content, parent);
			if ("header".equals(local) || "headerfault".equals(local)) return new SoapHeaderImpl(name, content, parent);
			if ("fault".equals(local)) return new WsSoapFault(name, content, parent);
			if ("address".equals(local)) return new SoapAddressImpl(name, content, parent);
		} else if (MIME.equals(ns)) {
			if ("multipartRelated".equals(local)) return new MimeMultipartRelatedImpl(name, content, parent);
			if ("part".equals(local)) return new MimePartImpl(name, content, parent);
			if ("content".equals(local)) return new MimeContentImpl(name, content, parent);
		}
		return new ExtensionElementImpl(name, content, parent);
	}

	public ExpandedName getName() {
		return name;
	}

	public XiNode getContent() {
		if (content == null) {
			content = XiFactoryFactory.newInstance().createElement(name);
		}
		return content;
	}

	/** True for SOAP 1.2 elements. */
	public boolean isSoap12() {
		return SOAP12.equals(name.getNamespaceURI());
	}

	// ---- attribute access for the typed subclasses ----

	protected String getAttribute(String local) {
		return getContent().getAttributeStringValue(ExpandedName.makeName(local));
	}

	protected void setAttribute(String local, String value) {
		if (value == null) {
			getContent().removeAttribute(ExpandedName.makeName(local));
		} else {
			getContent().setAttributeStringValue(ExpandedName.makeName(local), value);
		}
	}

	/** An attribute holding a qualified name, already resolved against the document's prefixes. */
	public ExpandedName getQNameAttribute(String local) {
		return (ExpandedName) qnames.get(local);
	}

	public void setQNameAttribute(String local, ExpandedName value) {
		if (value == null) {
			qnames.remove(local);
		} else {
			qnames.put(local, value);
		}
	}

	/** The qualified-name attributes, local attribute name to value. */
	public Map getQNameAttributes() {
		return qnames;
	}

	protected WsSoapStyle getStyleAttribute() {
		String s = getAttribute("style");
		if (s == null) return null;
		if ("rpc".equals(s)) return WsSoapStyle.RPC;
		if ("document".equals(s)) return WsSoapStyle.DOCUMENT;
		return WsSoapStyle.NONE;
	}

	protected void setStyleAttribute(WsSoapStyle style) {
		setAttribute("style", style == null || style == WsSoapStyle.NONE ? null : style.toString());
	}

	protected WsSoapUse getUseAttribute() {
		String s = getAttribute("use");
		if ("literal".equals(s)) return WsSoapUse.LITERAL;
		if ("encoded".equals(s)) return WsSoapUse.ENCODED;
		return null;
	}

	protected void setUseAttribute(WsSoapUse use) {
		setAttribute("use", use == null ? null : use.toString());
	}
}
