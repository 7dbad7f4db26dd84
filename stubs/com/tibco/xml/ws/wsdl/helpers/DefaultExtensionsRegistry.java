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

public class DefaultExtensionsRegistry {
	public DefaultExtensionsRegistry() {
	}
	public WsExtensionElement createExtensionElement(ExpandedName arg0, WsMutableBinding arg1) {
		throw new UnsupportedOperationException("createExtensionElement");
	}
	public WsExtensionElement createExtensionElement(ExpandedName arg0, WsMutableBinding arg1, XiNode arg2) {
		throw new UnsupportedOperationException("createExtensionElement");
	}
	public WsExtensionElement createExtensionElement(ExpandedName arg0, WsMutableOperationMessageReference arg1) {
		throw new UnsupportedOperationException("createExtensionElement");
	}
	public WsExtensionElement createExtensionElement(ExpandedName arg0, WsMutableOperationReference arg1) {
		throw new UnsupportedOperationException("createExtensionElement");
	}
	public WsExtensionElement createExtensionElement(ExpandedName arg0, WsMutablePort arg1) {
		throw new UnsupportedOperationException("createExtensionElement");
	}
	public WsExtensionElement createExtensionElement(ExpandedName arg0, WsMutablePort arg1, XiNode arg2) {
		throw new UnsupportedOperationException("createExtensionElement");
	}
	public WsExtensionElement createExtensionElement(ExpandedName arg0, WsMimeMultipartRelated arg1) {
		throw new UnsupportedOperationException("createExtensionElement");
	}
	public WsExtensionElement createExtensionElement(ExpandedName arg0, WsMimePart arg1) {
		throw new UnsupportedOperationException("createExtensionElement");
	}
}
