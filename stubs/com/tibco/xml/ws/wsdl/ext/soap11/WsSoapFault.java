/*
 * Stand-in for the maker's com.tibco.xml.ws.wsdl.ext.soap11.WsSoapFault, which can't be had.
 */
package com.tibco.xml.ws.wsdl.ext.soap11;

import com.tibco.xml.ws.wsdl.WsOperationMessageReference;

public class WsSoapFault {
	public static WsSoapFault getFrom(WsOperationMessageReference arg0) {
		throw new UnsupportedOperationException("getFrom");
	}
	public String getNamespace() {
		throw new UnsupportedOperationException("getNamespace");
	}
	public WsSoapUse getUse() {
		throw new UnsupportedOperationException("getUse");
	}
	public void setEncodingStyle(String arg0) {
		throw new UnsupportedOperationException("setEncodingStyle");
	}
	public void setNameAttribute(String arg0) {
		throw new UnsupportedOperationException("setNameAttribute");
	}
	public void setNamespace(String arg0) {
		throw new UnsupportedOperationException("setNamespace");
	}
	public void setUse(WsSoapUse arg0) {
		throw new UnsupportedOperationException("setUse");
	}
}
