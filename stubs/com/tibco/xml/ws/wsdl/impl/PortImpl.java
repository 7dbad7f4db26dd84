/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsBinding;
import com.tibco.xml.ws.wsdl.WsPort;
import com.tibco.xml.ws.wsdl.build.WsMutablePort;

/**
 * A wsdl:port: its binding (resolved on use) and its address extension element.
 */
public class PortImpl extends ComponentImpl implements WsPort, WsMutablePort {
	private ExpandedName bindingName;

	public PortImpl(ServiceImpl service, ExpandedName name) {
		super(service, name);
	}
	public void setBinding(ExpandedName bindingName) {
		this.bindingName = bindingName;
	}
	public ExpandedName getBindingName() {
		return bindingName;
	}
	public WsBinding getBinding() {
		WsdlImpl wsdl = (WsdlImpl) getWsdl();
		return wsdl == null ? null : wsdl.resolveBinding(bindingName);
	}
}
