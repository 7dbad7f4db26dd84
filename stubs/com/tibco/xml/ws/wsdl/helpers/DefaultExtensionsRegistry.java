/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.helpers.DefaultExtensionsRegistry, which can't be had.
 */
package com.tibco.xml.ws.wsdl.helpers;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.datamodel.XiNode;
import com.tibco.xml.ws.wsdl.WsExtensionElement;
import com.tibco.xml.ws.wsdl.build.WsMutableBinding;
import com.tibco.xml.ws.wsdl.build.WsMutableOperationMessageReference;
import com.tibco.xml.ws.wsdl.build.WsMutableOperationReference;
import com.tibco.xml.ws.wsdl.build.WsMutablePort;
import com.tibco.xml.ws.wsdl.ext.mime.WsMimeMultipartRelated;
import com.tibco.xml.ws.wsdl.ext.mime.WsMimePart;
import com.tibco.xml.ws.wsdl.impl.ExtensionElementImpl;
import com.tibco.xml.ws.wsdl.impl.ExtensionPoint;

/**
 * Creates extension elements by element name: the typed SOAP 1.1, SOAP 1.2 and MIME elements
 * (soap:binding is a WsSoapBinding, soap12:body a WsSoapBody_12 ...), any other name a plain one.
 * The two-argument forms return the element already attached to its parent; the forms taking an
 * XiNode use it as the element's content and leave the attaching to the caller.
 */
public class DefaultExtensionsRegistry {
	public DefaultExtensionsRegistry() {
	}
	public WsExtensionElement createExtensionElement(ExpandedName name, WsMutableBinding parent) {
		return attached(name, parent);
	}
	public WsExtensionElement createExtensionElement(ExpandedName name, WsMutableBinding parent, XiNode content) {
		return ExtensionElementImpl.create(name, content, (ExtensionPoint) parent);
	}
	public WsExtensionElement createExtensionElement(ExpandedName name, WsMutableOperationMessageReference parent) {
		return attached(name, parent);
	}
	public WsExtensionElement createExtensionElement(ExpandedName name, WsMutableOperationReference parent) {
		return attached(name, parent);
	}
	public WsExtensionElement createExtensionElement(ExpandedName name, WsMutablePort parent) {
		return attached(name, parent);
	}
	public WsExtensionElement createExtensionElement(ExpandedName name, WsMutablePort parent, XiNode content) {
		return ExtensionElementImpl.create(name, content, (ExtensionPoint) parent);
	}
	public WsExtensionElement createExtensionElement(ExpandedName name, WsMimeMultipartRelated parent) {
		return attached(name, parent);
	}
	public WsExtensionElement createExtensionElement(ExpandedName name, WsMimePart parent) {
		return attached(name, parent);
	}

	private static WsExtensionElement attached(ExpandedName name, Object parent) {
		ExtensionPoint point = (ExtensionPoint) parent;
		ExtensionElementImpl e = ExtensionElementImpl.create(name, null, point);
		point.addExtensionElement(e);
		return e;
	}
}
