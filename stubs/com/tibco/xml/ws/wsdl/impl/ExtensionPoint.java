/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.impl.ExtensionPoint, which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsComponent;
import com.tibco.xml.ws.wsdl.WsDocumentation;
import com.tibco.xml.ws.wsdl.WsExtensionElement;
import com.tibco.xml.ws.wsdl.WsWsdl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of every WSDL tree node: the parent, the wsdl:documentation and the extension elements
 * (soap:*, mime:*, jms:* ...) in document order.
 */
public class ExtensionPoint implements WsdlNode, WsComponent {
	private WsdlNode parent;
	private WsDocumentation documentation;
	private final List extensions = new ArrayList();

	public ExtensionPoint(WsdlNode parent) {
		this.parent = parent;
	}

	public Object getParent() {
		return parent;
	}

	void setParent(WsdlNode parent) {
		this.parent = parent;
	}

	/** The document this node belongs to, found by walking up the parents. */
	public WsWsdl getWsdl() {
		if (this instanceof WsWsdl) {
			return (WsWsdl) this;
		}
		return parent == null ? null : parent.getWsdl();
	}

	public WsDocumentation getDocumentation() {
		return documentation;
	}

	public void setDocumentation(WsDocumentation documentation) {
		this.documentation = documentation;
	}

	/** The first extension element with that element name, or null. */
	public WsExtensionElement getExtensionElement(ExpandedName name) {
		for (Iterator it = extensions.iterator(); it.hasNext();) {
			WsExtensionElement e = (WsExtensionElement) it.next();
			if (e.getName().equals(name)) {
				return e;
			}
		}
		return null;
	}

	public Iterator getExtensionElements() {
		return extensions.iterator();
	}

	/** Adds the element once; adding the same object again leaves the list as it is. */
	public void addExtensionElement(WsExtensionElement element) {
		if (!extensions.contains(element)) {
			extensions.add(element);
		}
		if (element instanceof ExtensionElementImpl) {
			((ExtensionElementImpl) element).setParent(this);
		}
	}

	/** Hook called when a node is renamed; nothing to do here. */
	protected void nameChanged(WsdlNode node, String oldName) {
	}
}
