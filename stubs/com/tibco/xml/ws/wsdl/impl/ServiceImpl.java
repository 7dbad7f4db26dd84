/*
 * Part of the stand-in for the maker's WSDL model (com.tibco.xml.ws.wsdl.impl), which can't be had.
 */
package com.tibco.xml.ws.wsdl.impl;

import com.tibco.xml.data.primitive.ExpandedName;
import com.tibco.xml.ws.wsdl.WsPort;
import com.tibco.xml.ws.wsdl.WsService;
import com.tibco.xml.ws.wsdl.build.WsMutableService;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A wsdl:service and its ports, in document order. Ports are named in the service's namespace.
 */
public class ServiceImpl extends ComponentImpl implements WsService, WsMutableService {
	private final Map ports = new LinkedHashMap();

	public ServiceImpl(WsdlImpl wsdl, ExpandedName name) {
		super(wsdl, name);
	}
	public void addPort(PortImpl port) {
		ports.put(port.getLocalName(), port);
	}
	public WsPort getPort(ExpandedName name) {
		return name == null ? null : (WsPort) ports.get(name.getLocalName());
	}
	public Iterator getPorts() {
		return ports.values().iterator();
	}
}
